/*
 * Tests Graph on its own, with no panel: saving to a file and loading into a fresh graph, the
 * angle and crossing search, and a rotation that passes over frozen nodes. Nodes come from a
 * helper that adds each one to the graph field, and JUnit makes a new instance for every test, so
 * each test starts with an empty graph.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.geom.Point2D;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Graph graph = new Graph();

	private Node node(double x, double y)
	{
		Node n = new Node(new Point2D.Double(x, y), 5, Color.BLUE, Node.Kind.Circular);
		graph.addNode(n);
		return n;
	}

	@Test
	public void saveThenLoadKeepsNodesEdgesAndPositions()
	{
		Node a = node(10, 20), b = node(30, 40), c = node(50, 60);
		// The fourth node has no edge, yet it must survive the round trip.
		node(70, 80);
		graph.addEdge(a, b);
		graph.addEdge(b, c);
		graph.saveGraph(tmp.getRoot().getPath(), "g.sav");

		Graph loaded = new Graph();
		loaded.loadGraph(tmp.getRoot().getPath(), "g.sav");
		assertEquals(4, loaded.getNodes().size());
		for (int i = 0; i < 4; i++)
			assertEquals(graph.getNodes().get(i).getLocation(), loaded.getNodes().get(i).getLocation());
		assertEquals(2, loaded.getEdges().size());
		// Node 1 is b, the end of a-b and the start of b-c. assertSame shows that the loaded edges
		// point at the loaded nodes themselves.
		assertSame(loaded.getNodes().get(1), loaded.getEdges().get(0).getN2());
		assertSame(loaded.getNodes().get(1), loaded.getEdges().get(1).getN1());
	}

	@Test
	public void anglesAtPointsAndCrossings()
	{
		Node m = node(0, 0);
		graph.addEdge(m, node(10, 0));
		graph.addEdge(m, node(0, 10));
		// The edges leave m at 0°, 90° and 135°, giving three angles, the smallest being 45°
		// between (0,10) and (-10,10).
		graph.addEdge(m, node(-10, 10));
		graph.addAngle();
		assertEquals(3, graph.getAngles().size());
		assertEquals(Math.PI / 4, graph.getMinAngle(), 1e-9);

		graph.clear();
		graph.addEdge(node(0, 0), node(10, 10));
		graph.addEdge(node(0, 10), node(10, 0));
		graph.addAngle();
		// The two diagonals cross at 5,5 at a right angle, so the only angle is π/2.
		assertEquals(1, graph.getIntersections().size());
		assertEquals(Math.PI / 2, graph.getMinAngle(), 1e-9);
	}

	@Test
	public void rotateGraphLeavesFrozenNodesInPlace()
	{
		Node a = node(10, 0), b = node(0, 10);
		b.setFrozen(true);
		// A 90° turn about the origin takes 10,0 to 0,10, while the frozen b keeps its exact
		// position.
		graph.rotateGraph(new Point2D.Double(0, 0), 90);
		assertEquals(0, a.getLocation().x, 1e-9);
		assertEquals(10, a.getLocation().y, 1e-9);
		assertEquals(new Point2D.Double(0, 10), b.getLocation());
	}
}
