import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.List;

/**
 * This class represents a vertex of the graph.
 * It has a location, a radius, a color and a kind, and can be selected and frozen.
 */

public class Node implements Serializable 
{
	private static final long serialVersionUID = 1L;

	/**
	 * The kinds of vertices, each stands for the shape a vertex is drawn in.
	 */
	public enum Kind 
	{
		Circular
	}

	public static Color selectedColor = Color.RED;
	public static Color frozenColor = Color.GRAY;

	private Point2D.Double location;
	private int r;
	private Color color;
	private Color drawColor;
	private Kind kind;
	private boolean selected = false;
	private boolean frozen = false;

	public Node(Point2D.Double p, int r, Color color, Kind kind)
	{
		this.location = p;
		this.r = r;
		this.color = color;
		this.drawColor = color;
		this.kind = kind;
	}

	/**
	 * Returns the location itself, so angles that keep it as their center follow the vertex.
	 */
	public Point2D.Double getLocation() 
	{
		return location;
	}

	public void setPosition(double x, double y) 
	{
		location.setLocation(x, y);
	}

	/**
	 * Returns true if the point lies within the radius of this vertex.
	 */
	public boolean contains(Point2D.Double p) 
	{
		return location.distance(p) <= r;
	}

	public boolean isSelected() 
	{
		return selected;
	}

	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	}

	public boolean getFrozen() 
	{
		return frozen;
	}

	public void setFrozen(boolean frozen) 
	{
		this.frozen = frozen;
	}

	/**
	 * Sets the color the vertex is drawn in when it is not selected: frozen before its own color.
	 */
	public void updateColor(Graph g) 
	{
		drawColor = frozen ? frozenColor : color;
	}

	/**
	 * This draws the vertex as a filled circle around its location, in the selected color
	 * while it is selected, so a change of the selection shows at once.
	 */
	public void draw(final CameraGraphics g)
	{
		g.setColor(selected ? selectedColor : drawColor);
		g.fillOval(location.x - r, location.y - r, 2 * r, 2 * r);
	}

	/**
	 * Deselects all vertices.
	 */
	public static void selectNone(List<Node> nodes) 
	{
		for (Node n : nodes)
			n.setSelected(false);
	}

	/**
	 * Selects only the vertex hit by p, unless it is already selected; then the selection stays,
	 * so a group can be dragged together. Returns false, changing nothing, if p hits no vertex.
	 */
	public static boolean selectOne(List<Node> nodes, Point2D.Double p) 
	{
		for (Node n : nodes)
			if (n.contains(p)) 
			{
				if (!n.isSelected()) 
				{
					selectNone(nodes);
					n.setSelected(true);
				}
				return true;
			}

		return false;
	}

	/**
	 * Flips the selection of the vertex hit by p.
	 */
	public static void selectToggle(List<Node> nodes, Point2D.Double p) 
	{
		for (Node n : nodes)
			if (n.contains(p)) 
			{
				n.setSelected(!n.isSelected());
				return;
			}
	}

	/**
	 * Selects exactly the vertices whose location lies in the rectangle.
	 */
	public static void selectRect(List<Node> nodes, Rectangle2D.Double r) 
	{
		for (Node n : nodes)
			n.setSelected(r.contains(n.getLocation()));
	}

	/**
	 * Moves every selected vertex that is not frozen by delta.
	 */
	public static void updatePosition(List<Node> nodes, Point2D.Double delta) 
	{
		for (Node n : nodes)
			if (n.isSelected() && !n.getFrozen())
				n.setPosition(n.getLocation().x + delta.x, n.getLocation().y + delta.y);
	}

	/**
	 * Empties selected, then adds the selected vertices of all in their order.
	 */
	public static void getSelected(List<Node> all, List<Node> selected) 
	{
		selected.clear();
		for (Node n : all)
			if (n.isSelected())
				selected.add(n);
	}
}
