import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Random;

/**
 * This class generates random graphs.
 */

public class RandomGraphGenerator 
{
	private static final Random rnd = new Random();
	public static Color color = Color.BLUE;

	/**
	 * Generates a random graph with given density, number vertices and graphPanel dimensions
	 */
	public static Graph generateRandomGraph(final float edgeDensity, final int numVertices, final int width, final int height) 
	{
		Graph graph = new Graph();

		Point2D.Double p;

		for (int i = 0; i < numVertices; i++) {
			p = new Point2D.Double(rnd.nextInt(width), rnd.nextInt(height));
			graph.addNode(new Node(p, 5, color, Node.Kind.Circular));

		}

		for (final Node n1 : graph.getNodes())
			for (final Node n2 : graph.getNodes())
				if (!n1.equals(n2) && rnd.nextFloat() <= edgeDensity)
					graph.addEdge(n1, n2);

		return graph;
	}
}
