import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * This class represents an intersection of two edges.
 * It contains the two edges and the point of intersection
 */

public class Intersection implements Serializable 
{	
	private static final long serialVersionUID = 1L;

	private Point2D.Double intersection;
	
	private Edge e1;
	private Edge e2;
		
	public Intersection( Edge e1, Edge e2, Point2D.Double intersection)
	{
		this.e1 = e1;
		this.e2 = e2;
		this.intersection = intersection;
	}

	public Edge getE1() 
	{
		return e1;
	}

	public void setE1(Edge e1) 
	{
		this.e1 = e1;
	}

	public Edge getE2()
	{
		return e2;
	}

	public void setE2(Edge e2) 
	{
		this.e2 = e2;
	}

	public Point2D.Double getIntersection() 
	{
		return intersection;
	}

	public void setIntersection(Point2D.Double intersection) 
	{
		this.intersection = intersection;
	}

	/**
	 * This draws the the intersecition as a circle with a given radius
	 */
	public void draw(final CameraGraphics g)
	{
		int radius = 10;
		
		g.setColor(Color.orange);
		g.fillOval(intersection.x - radius/2, intersection.y - radius/2,radius,radius);	
	}
	
	
}
