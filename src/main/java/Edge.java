import java.awt.Color;
import java.io.Serializable;

/**
 * This class represents an edge of the graph.
 * It contains the two vertices it joins.
 */

public class Edge implements Serializable 
{
	private static final long serialVersionUID = 1L;

	private Node n1;
	private Node n2;

	public Edge(Node n1, Node n2)
	{
		this.n1 = n1;
		this.n2 = n2;
	}

	public Node getN1() 
	{
		return n1;
	}

	public Node getN2() 
	{
		return n2;
	}

	/**
	 * Returns true if the given vertex is one of the two ends of this edge.
	 */
	public boolean isContained(Node n)
	{
		return n1 == n || n2 == n;
	}

	/**
	 * This draws the edge as a line between the locations of its ends.
	 */
	public void draw(final CameraGraphics g)
	{
		g.setColor(Color.darkGray);
		g.drawLine(n1.getLocation().x, n1.getLocation().y, n2.getLocation().x, n2.getLocation().y);
	}
}
