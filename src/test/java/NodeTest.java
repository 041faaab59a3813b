/*
 * Before each test, three radius-5 nodes are put in a Graph. The tests check Node's static
 * selection helpers on graph.getNodes(), the colour each node is drawn in, and the move of
 * selected nodes by a delta.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The selection rules of Node, as GraphPanel's mouse handler uses them on a graph's nodes.
 */
public class NodeTest
{
	private Graph graph = new Graph();
	private Node a, b, c;

	@Before
	public void nodes()
	{
		a = new Node(new Point2D.Double(10, 10), 5, Color.BLUE, Node.Kind.Circular);
		b = new Node(new Point2D.Double(50, 10), 5, Color.BLUE, Node.Kind.Circular);
		c = new Node(new Point2D.Double(90, 90), 5, Color.BLUE, Node.Kind.Circular);
		graph.addNode(a);
		graph.addNode(b);
		graph.addNode(c);
	}

	private List<Node> selected()
	{
		// The list starts holding c, so each check also shows that getSelected empties it before
		// adding.
		List<Node> selected = new ArrayList<Node>(List.of(c));
		Node.getSelected(graph.getNodes(), selected);
		return selected;
	}

	@Test
	public void selectOneMissesSelectsAloneOrKeepsAGroup()
	{
		a.setSelected(true);
		// 30,10 is 20 from both a and b, outside their radius, so the call returns false and a
		// stays selected.
		assertFalse(Node.selectOne(graph.getNodes(), new Point2D.Double(30, 10)));
		assertEquals(List.of(a), selected());

		// 53,14 is exactly 5 from b (a 3-4-5 triangle) and counts as a hit because contains uses
		// <=. b then becomes the only selected node.
		assertTrue(Node.selectOne(graph.getNodes(), new Point2D.Double(53, 14)));
		assertEquals(List.of(b), selected());

		a.setSelected(true);
		// b is already selected, so the group with a stays for a drag.
		assertTrue(Node.selectOne(graph.getNodes(), new Point2D.Double(50, 10)));
		assertEquals(List.of(a, b), selected());
	}

	@Test
	public void toggleRectangleAndNone()
	{
		Node.selectToggle(graph.getNodes(), new Point2D.Double(90, 90));
		Node.selectToggle(graph.getNodes(), new Point2D.Double(10, 10));
		assertEquals(List.of(a, c), selected());
		Node.selectToggle(graph.getNodes(), new Point2D.Double(90, 90));
		assertEquals(List.of(a), selected());

		// The rectangle spans x 40 to 100 and y 0 to 100, holding b and c but not a, which is
		// deselected.
		Node.selectRect(graph.getNodes(), new Rectangle2D.Double(40, 0, 60, 100));
		assertEquals(List.of(b, c), selected());

		Node.selectNone(graph.getNodes());
		assertEquals(List.of(), selected());
	}

	@Test
	public void drawnColourFollowsSelectedThenFrozen()
	{
		a.setSelected(true);
		a.setFrozen(true);
		b.setFrozen(true);
		// a is both frozen and selected and is drawn in the selected colour; b is only frozen; c
		// keeps its blue.
		graph.updateNodeColors();
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		graph.draw(new CameraGraphics(image.getGraphics()));
		assertEquals(Node.selectedColor.getRGB(), image.getRGB(10, 10));
		assertEquals(Node.frozenColor.getRGB(), image.getRGB(50, 10));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(90, 90));
	}

	@Test
	public void updatePositionMovesSelectedPointsThatAreNotFrozen()
	{
		a.setSelected(true);
		b.setSelected(true);
		b.setFrozen(true);
		// The delta 5,-2 moves a from 10,10 to 15,8. b is frozen and c is not selected, so neither
		// moves.
		Node.updatePosition(graph.getNodes(), new Point2D.Double(5, -2));
		assertEquals(new Point2D.Double(15, 8), a.getLocation());
		assertEquals(new Point2D.Double(50, 10), b.getLocation());
		assertEquals(new Point2D.Double(90, 90), c.getLocation());
	}
}
