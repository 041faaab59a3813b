import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/*
 * This class puts all drawing coordinates through an affine transformation before
 * drawing. It also performs any necessary adjustments for scaling to the
 * location before drawing.
 *
 * It then draws everything using the graphics passed in.
 */
public class CameraGraphics {

	private Graphics g;
	private AffineTransform trans = new AffineTransform();
	/**
	 * Kept as the inverse of trans for mapping screen points back, so every change to trans must
	 * recompute it.
	 */
	private AffineTransform invtrans = new AffineTransform();

	/**
	 * Leaves g null; setGraphic must run before any drawing call, or that call throws
	 * NullPointerException.
	 */
	public CameraGraphics() {
		
	}

    // Constructor with a graphics object
	public CameraGraphics(Graphics g) {
		this.g = g;
	}
	
	/**
	 * translate concatenates in the current scaled space, so at scale 2 a delta of 10 shifts the
	 * view by 20.
	 */
	public void updateTranslation(double xdelta, double ydelta) {
        // move the translation
        trans.translate(xdelta, ydelta);
        updateInverse();
	}
	
	/**
	 * Multiplying by the reciprocal brings the scale elements back to 1, e.g. 2.5 times 0.4, and
	 * leaves the translation elements as they are. invtrans is then recomputed from trans.
	 */
	public void resetScaling() {
        // update scaling factor
        trans.scale(1/trans.getScaleX(), 1/trans.getScaleY());
        updateInverse();
	}
	
	public void resetCamera() {
        // restore both transformations to identity
        trans.setToIdentity();
        invtrans.setToIdentity();
	}

	/**
	 * Scaling compounds with earlier calls, e.g. 2 then 2 gives 4. A factor of 0 cannot be
	 * inverted and resets the camera.
	 */
	public void updateScaling(double scaling) {
        // update scaling factor
        trans.scale(scaling, scaling);
        updateInverse();
	}

	// recomputes invtrans after trans has changed
	private void updateInverse() {
        try {
            // calculate the inverse for going back to point coordinates
            invtrans = trans.createInverse();
        } catch (NoninvertibleTransformException e1) {
            // normally, this won't happen, but if it does, restore to identity so trans and
            // invtrans stay consistent
        	resetCamera();
        }
	}

    // Accessor method for getting x translation
	public double getTranslateX() {
		return trans.getTranslateX();
	}

    // Accessor method for getting y translation
	public double getTranslateY() {
		return trans.getTranslateY();
	}

    // modifier method for changing graphics object
	public void setGraphic(Graphics g) {
		this.g = g;
	}

    // modifier method for changing color
	public void setColor(Color c) {
		g.setColor(c);
	}

    // translates a x-coordinate over with affine transformation
	public double adjustX(double x) {
		// This works because trans only ever scales and translates, so x' depends on x alone and
		// the placeholder y of 0 has no effect.
		Point2D.Double pt = new Point2D.Double(x,0);
		pt = getNewCoords(pt);
		return pt.getX();
	}

    // translates a y-coordinate with affine transformation
	public double adjustY(double y) {
		Point2D.Double pt = new Point2D.Double(0,y);
		pt = getNewCoords(pt);
		return pt.getY();
	}

    // scales a width having affine transformation
	public double adjustWidth(double width) {
		// Sizes are offsets, so only the scale applies, not the translation.
		return trans.getScaleX()*width;
	}

    // adjust a height aswell
	public double adjustHeight(double height) {
		return trans.getScaleY()*height;
	}

    // find out where a point is according to the new location of camera
	public Point2D.Double getNewCoords(Point2D.Double pt) {
		// Writes into a fresh point, so the caller's point is left unchanged.
		Point2D.Double newpt = new Point2D.Double(0,0);
		trans.transform(pt, newpt);
		return newpt;
	}

	/**
	 * Inverse mapping, e.g. a mouse position on screen back to drawing coordinates.
	 */
	public Point2D.Double getNormalCoords(Point2D.Double camera_pt) {
		Point2D.Double newpt = new Point2D.Double(0,0);
		invtrans.transform(camera_pt, newpt);
		return newpt;
	}

	public Point2D.Double getNormalCoords(Point camera_pt) {
		Point2D.Double pt = new Point2D.Double(camera_pt.getX(),camera_pt.getY());
		return getNormalCoords(pt);
	}

    // converts a Point to a Point2D.Double before transforming it
	public Point2D.Double getNewCoords(Point pt) {
		Point2D.Double newpt = new Point2D.Double(pt.getX(),pt.getY());
		return getNewCoords(newpt);
	}

    // draws an affine transformation scaled and translated line between two points
	public void drawLine(double x1, double y1, double x2, double y2) {
		// The int casts truncate toward zero rather than round.
		g.drawLine((int)adjustX(x1), (int)adjustY(y1), (int)adjustX(x2), (int)adjustY(y2));
	}

	// draws an affine transformation scaled and translated oval at x,y with a width an height
	public void fillOval(double x, double y, int width, int height) {
        // Only scaleX decides here. At scale 2 a 10-pixel oval stays 10 pixels and shifts by
        // (20-10)/2 = 5 to sit centered in the 20-pixel scaled box. At scale 1 or below the size
        // follows the scale.
        if (trans.getScaleX() > 1) {
            // when zoomed in, keep the original size and center it in the scaled area
            g.fillOval((int)(adjustX(x)+ (adjustWidth(width)- width)/2), (int)
                    (adjustY(y)+ (adjustHeight(height)- height)/2), width, height);
        }
        else {
            g.fillOval((int)adjustX(x), (int)adjustY(y), (int)adjustWidth(width), (int)adjustHeight(height));
        }
	}
	
    // draws an affine transformation scaled and translated arc at x,y with a width, height
	   public void fillArc(double x, double y, int width, int height, int startAngle, int arcAngle) {
	        if (trans.getScaleX() > 1) {
	            // when zoomed in, keep the original size and center it in the scaled area
	            g.fillArc((int)(adjustX(x)+ (adjustWidth(width)- width)/2), (int)
	                    (adjustY(y)+ (adjustHeight(height)- height)/2), width, height, startAngle, arcAngle);
	        }
	        else {
	            g.fillArc((int)adjustX(x), (int)adjustY(y), (int)adjustWidth(width), (int)adjustHeight(height), startAngle, arcAngle);
	        }
	    }

	   public void drawArc(double x, double y, int width, int height, int startAngle, int arcAngle) {
	        if (trans.getScaleX() > 1) {
	            // when zoomed in, keep the original size and center it in the scaled area
	            g.drawArc((int)(adjustX(x)+ (adjustWidth(width)- width)/2), (int)
	                    (adjustY(y)+ (adjustHeight(height)- height)/2), width, height, startAngle, arcAngle);
	        }
	        else {
	            g.drawArc((int)adjustX(x), (int)adjustY(y), (int)adjustWidth(width), (int)adjustHeight(height), startAngle, arcAngle);
	        }
	    }
	
	// modifier method for changing fonts
	public void setFont(Font font) {
		g.setFont(font);
	}

    // draw characters from data at position x,y
	public void drawChars(char data[], int offset, int length, double x, double y) {
		g.drawChars(data, offset, length, (int)adjustX(x), (int)adjustY(y));
	}
	
	// draw a rectangle with rounded corners
	public void fillRoundRect(double x, double y, int width, int height, int arcWidth, int arcHeight) {
        // The corner arc sizes are passed unscaled.
        g.fillRoundRect((int)adjustX(x), (int)adjustY(y), (int)(adjustWidth(width)), (int)adjustHeight(height), arcWidth, arcHeight);
	}

	// fill a rect on the screen according to affine transformation
	public void fillRect(double x, double y, int width, int height) {
        g.fillRect((int)adjustX(x), (int)adjustY(y), (int)(adjustWidth(width)), (int)adjustHeight(height));
	}
	
	/**
	 * Unlike ovals and arcs, rectangles always follow the scale, even when zoomed in.
	 */
	public void drawRect(double x, double y, int width, int height) {
        g.drawRect((int)adjustX(x), (int)adjustY(y), (int)(adjustWidth(width)), (int)adjustHeight(height));
	}
}
