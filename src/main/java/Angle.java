import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.Serializable;

// draw the angle around the center point
// center = center of the vertex
// width, height = the greatest distance from the center
// startAngle = angle position, arcAngle = its sweep
// edge1, edge2 = references to the edges forming the angle
public class Angle implements Serializable{
    private final static long serialVersionUID = 1;
    private int width, height;
    /**
     * Both are in radians. arcAngle is the sweep measured from startAngle, not an absolute
     * position, since draw passes it as the arc length.
     */
    double startAngle, arcAngle;
    private Edge edge1, edge2;
    // the center point of the vertex
    Point2D.Double center;

    // Angle Constructor
	public Angle(Point2D.Double p, int width, int height, double startAngle, double arcAngle, Edge edge1, Edge edge2) {
	    center = p;
		this.width = width;
		this.height = height;
		this.startAngle = startAngle;
		this.arcAngle = arcAngle;
		this.edge1 = edge1;
		this.edge2 = edge2;
	}

    // Accessors
    public Edge getEdge1() {
	    return edge1;
	}

	// Accessors
	public Edge getEdge2() {
	    return edge2;
	}

    // Accessor method
	public int getWidth() {
		return width;
	}

    // Modifier method
	public void setWidth(int width) {
		this.width = width;
	}

    // Accessor method for height
	public int getHeight() {
		return height;
	}

    //Modifier method for height
	public void setHeight(int height) {
		this.height = height;
	}

    // Accessor method for start angle
	public double getStartAngle() {
		return startAngle;
	}

    // Modifier method for start angle
	public void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

    // Accessor method for arc angle
	public double getArcAngle() {
		return arcAngle;
	}

    // Modifier method for arc angle
	public void setArcAngle(double arcAngle) {
		this.arcAngle = arcAngle;
	}

    // Accessor method for center.
	public Point2D.Double getCenter() {
		return center;
	}

    //Modifier method for center
	public void setCenter(Point2D.Double p) {
		this.center = p;
	}

    // Helper method to change color of angle arc
    private Color interpolate(Color color1, Color color2, float t){
        // t weights color1 and 1-t weights color2, so t=1 gives color1. Keeping t within [0,1]
        // keeps each channel within 0..255.
        return new Color((int)Math.floor(t*color1.getRed() + (1-t)*color2.getRed()),(int)Math.floor(t*color1.getGreen() + (1-t)*color2.getGreen()),(int)Math.floor(t*color1.getBlue() + (1-t)*color2.getBlue()));
    }

    // returns true if the point is in the range of the angled added.
    public boolean isContained(final Point2D.Double p) {
        // if point not in radius, immediately false
        if (p.distance(center) > width) {
            // Only width serves as the radius here; height plays no part in hit testing.
            return false;
        }

        // d is angle from (0,y) to the point p
        double d = Math.atan2(p.getX()- center.getX(), p.getY()- center.getY()) ;
        // convert from [-PI,PI] to [0,2PI] scale if necessary
        if (d < 0) {
            // atan2 gets (dx, dy), so zero lies along +y and π/2 along +x. Adding 2π maps, e.g.,
            // -π/2 to 3π/2.
            d += 2*Math.PI;
        }

        // realign so that the start point is 0
        d -= startAngle;
        /*
         *  d is now the angle of the point in relation to the start angle
         *  anticlockwise if d >= 0, clockwise if d < 0
         */

        // check if point within given angle
        // cover both directions
        if (d >= 0 && d <= arcAngle || d < 0 && d + 2*Math.PI <= arcAngle) {
            // only angles below 180 degrees count
            if (((int)Math.toDegrees(arcAngle)) < 180) {
                // A negative d wraps by 2π: with start 350° and a point at 10°, d is -340°, then
                // 20°. The int cast truncates, so 179.9° still counts.
                return true;
            }
        }
        return false;
    }

    // draw the angle
    public void draw(CameraGraphics g) {
        // find angle in degrees since my drawing function uses degrees
        int angle = (int) Math.toDegrees(arcAngle);
        // The casts truncate toward zero, e.g. 1.5 rad becomes 85°, not 86°.
        int startangle = (int) Math.toDegrees(startAngle);

        // only draw angles below 180 degrees
        if (Math.abs(angle) < 180) {
        	/*
        	 *  displays a filled arc whose color shifts from red over yellow to green
        	 *  as the angle grows, so the user can see the angle at a glance
        	 */
            if (Math.abs(angle) > 90) {
                // t rises from 0 at 90° to 1 at 180°, so 135° gives an even yellow-green mix.
                g.setColor(interpolate(Color.green, Color.yellow, (Math.abs(angle)- 90f)/90f));
            }
            else {
                // Red at 0°, turning to pure yellow at 90°.
                g.setColor(interpolate(Color.yellow, Color.red, Math.abs(angle)/ 90f));
            }
            // The -90 moves AWT's 3 o'clock zero to 6 o'clock, the +y direction where isContained
            // measures zero. The bounding box is 2*width by 2*height around center.
            g.fillArc(center.x- width, center.y- height, 2* width, 2* height, startangle- 90, angle);
            // draw the arc
            g.setColor(Color.BLUE);
            // Drawn after the fill so the outline stays on top.
            g.drawArc(center.x- width, center.y- height, 2* width, 2* height, startangle- 90, angle);
        }
    }

}
