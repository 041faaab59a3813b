import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class represents the graph the user wants to draw.
 * So we have a list of nodes (vertices), a list of edges, a list ofintersections, a list of angles
 * and some DecimalFormat craps that can set the number of numbers after the decimal point displayed
 *
 */

public class Graph implements Serializable
{	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This class is used to sort the angles due to their arc angle
	 *
	 */
	private class SortAngles implements Comparator<Angle> 
	{
		@Override
		public int compare(Angle o1, Angle o2) 
		{
			double a1 = o1.getArcAngle();
			double a2 = o2.getArcAngle();
			if (a1 < a2) 
				return -1;
			else if (a1 > a2) 
				return 1;
			
			return 0;
		}
	}

	/**
	 * This class sorts points by their angle around a center point.
	 * 
	 */
	private class angleComparator implements Comparator<Point2D.Double> 
	{
		private Point2D.Double center;

		private angleComparator(final Point2D.Double center) 
		{
			this.center = center;
		}

		@Override
		public int compare(final Point2D.Double n1, final Point2D.Double n2) 
		{
			final double a1 = getAngle(n1);
			final double a2 = getAngle(n2);

			if (a1 > a2)
				return 1;
			if (a2 > a1)
				return -1;

			return 0;
		}

		public double getAngle(final Point2D.Double p) 
		{
			double d = Math.atan2(p.getX() - center.getX(), p.getY() - center.getY());
			if (d < 0)
				return Math.PI * 2 + d;

			return d;
		}
	}

	/**
	 * This class is basically the same as above but sorts vertices by the angle of their location around a center point.
	 *
	 */
	private class angleComparatorNode implements Comparator<Node> 
	{
		private angleComparator comp;

		private angleComparatorNode(final Point2D.Double center) 
		{
			comp = new angleComparator(center);
		}

		@Override
		public int compare(final Node n1, final Node n2) 
		{
			return comp.compare(n1.getLocation(), n2.getLocation());
		}

		public double getAngle(final Point2D.Double p) 
		{
			return comp.getAngle(p);
		}
	}
	
	// This are our lists of vertices, edges, intersections and angles.
	private List<Node> nodes = new ArrayList<Node>();
	private List<Edge> edges = new ArrayList<Edge>();
	private List<Intersection> intersections = new ArrayList<Intersection>();
	private List<Angle> angles = new ArrayList<Angle>();
	private boolean showInter = false; 
	 
	public static Color midpointColor = Color.decode("#A32638");
	
	private boolean showAngle = false;
	
	//These are the DecimalFormats to change the number of numbers displayed after the decimal point
	private DecimalFormat angleFormat = new DecimalFormat("#0.00");
	
	
	/**
	 * Returns a deep copy of the given graph by serializing and deserializing it.
	 */
	public Graph deepCopy(Graph o) throws Exception {
		
	    // Write the object out to a byte array
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    ObjectOutputStream out = new ObjectOutputStream(bos);
	    out.writeObject(o);

	    // Make an input stream from the byte array and read
	    // a copy of the object back in.
	    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
	     
	    return (Graph)in.readObject();
	}
	
	public void falseShowInter()
	{
		showInter = false;
	}
	public void trueShowInter()
	{
		showInter = true;
	}
	public void trueShowAngle()
	{
		showAngle = true;
	}
	public void falseShowAngle()
	{
		showAngle = false;
	}
	public boolean getshowInter()
	{
		return showInter;
	}
	public boolean getshowAngle()
	{
		return showAngle;
	}
	
	public List<Node> getNodes() 
	{
		return nodes;
	}

	public void setNodes(final List<Node> nodes) 
	{
		this.nodes = nodes;
	}

	public List<Edge> getEdges() 
	{
		return edges;
	}

	public void setEdges(final List<Edge> edges) 
	{
		this.edges = edges;
	}

	/**
	 * This methods returns the edge between given vertices. If the edge does not exist it will return null.
	 */
	public Edge getEdge(Node n1, Node n2)
	{
		for (Edge e : getEdges()) 
			if ((e.getN1().equals(n1) && e.getN2().equals(n2))|| e.getN1().equals(n2) && e.getN2().equals(n1))
				return e;	
		
		return null;
	}
	
	public List<Intersection> getIntersections() 
	{
		return intersections;
	}
	public void setIntersections(final List<Intersection> intersections)
	{
		this.intersections = intersections;
	}
	
	public void setAngles(final List<Angle> angles)
	{
		this.angles = angles;
	}
	public List<Angle> getAngles()
	{
		return angles;
	}
	public void clearAngles()
	{
		angles.clear();
	}
	
	/**
	 * This methods removes all generated Objects e.g. vertices, edges and so on. It sort of clears the graph.
	 */
	public void clear()
	{
		nodes.clear();
		edges.clear();
		intersections.clear();
		angles.clear();
	}
	
	/**
	 * This methods adds a edge to the list if the vertices that are given by it are already in the graph.
	 */
	public void addEdge(Node n1, Node n2) 
	{
		if(nodes.contains(n1) && nodes.contains(n2))
			edges.add(new Edge(n1, n2));
		
		updateNodeColors();
	}

	/**
	 * Adds the vertex and updates the colors of the vertices.
	 */
	public void addNode(Node n) 
	{
		nodes.add(n);
		updateNodeColors();
	}
	
	/**
	 * This method is to remove a node and every edge connected to it. At last it also updates the colors.
	 */
	public void removeNode(Node n) 
	{
		intersections.removeIf(i -> i.getE1().isContained(n) || i.getE2().isContained(n));
		angles.removeIf(a -> a.getEdge1().isContained(n) || a.getEdge2().isContained(n));
	    deleteEdges(n);
		nodes.remove(n);
		updateNodeColors();
	}
	
	/**
	 * This method deletes all edges belonging to the node
	 */
	private void deleteEdges(Node n) 
	{
		ListIterator<Edge> iter = edges.listIterator();
	    while(iter.hasNext())
	    {
	    	Edge e = iter.next();
	    	
	    	if ((e.getN1() == n) ||(e.getN2() == n) )
	    	{
	    		iter.remove();
	    	}
	    }
	    updateNodeColors();
	} 	
	
	/**
	 * This method returns true if the given point is contained in at least one node of the graph.
	 */
	private boolean pInNodes(final Point2D.Double p) 
	{
		for (Node n : nodes)
			if (n.contains(p))
				return true;

		return false;
	}
	
	/**
	 * Draws the graph. Intersections and angles are drawn if the settings are set accordingly.
	 */
	public void draw(final CameraGraphics g) 
	{
		if (showInter)
		{
			if(intersections.size() > 0)
				for (Intersection i : intersections)
					i.draw(g);
		}

		if (showAngle && angles.size() > 0) 
		{
			for (int i = angles.size() - 1; i >= 0; i--)
				angles.get(i).draw(g);
			
			final Angle angle = angles.get(0);
			final String str = angleFormat.format(Math.toDegrees(getMinAngle()));
			g.setFont(new Font("Arial", Font.BOLD, 12));
			g.drawChars(str.toCharArray(), 0, str.length(), angle.getCenter().x + 10, angle.getCenter().y + 10);
		}
		
		for (Edge e : edges) 
			e.draw(g); 

		for (Node n : nodes) 
			n.draw(g);
	}
	
	/**
	 * This method returns the minimal angle occuring in the list of angles, or 0 if there is none.
	 */
	public double getMinAngle() 
	{
		double d = Math.PI * 2;
		for (Angle a : angles)
			if (a.getArcAngle() != 0)
				d = Math.min(a.getArcAngle(), d);

		return angles.isEmpty() ? 0 : d;
	}
	
	/**
	 * This method returns the list of angles with their equal minimal angles. It sort of can return a few.
	 */
	public List<Angle> getMinAngles() 
	{
		List<Angle> minAngles = new ArrayList<Angle>();
		double min = getMinAngle();
		
		for (Angle a : angles)
			if (a.getArcAngle() == min)
				minAngles.add(a);
		
		return minAngles;
	}
	
	/**
	 * This method find the intersections occuring in the graph.
	 */
	public void findIntersections()
	{
		intersections.clear();
		
		for(int i = 0; i < edges.size(); i++)
		{
			Edge e1 = edges.get(i);
			double x1 = e1.getN1().getLocation().getX();
			double x2 = e1.getN2().getLocation().getX();
			double y1 = e1.getN1().getLocation().getY();
			double y2 = e1.getN2().getLocation().getY();
				
			for(int j = i + 1; j < edges.size(); j++)
			{
				Edge e2 = edges.get(j);

				double x3 = e2.getN1().getLocation().getX();
				double x4 = e2.getN2().getLocation().getX(); 
				double y3 = e2.getN1().getLocation().getY();
				double y4 = e2.getN2().getLocation().getY();
			
				double d = (x2-x1)*(y3-y4)-(x3-x4)*(y2-y1);
		    
				// edges that share a node meet there and do not cross
				if (d != 0 && !e2.isContained(e1.getN1()) && !e2.isContained(e1.getN2()))
				{
					double m,n;
					m = ((x3-x1)*(y3-y4)-(x3-x4)*(y3-y1))/d; 
					n = ((x2-x1)*(y3-y1)-(x3-x1)*(y2-y1))/d;
					
					// m and n are the positions of the crossing on e1 and e2, strictly inside both
					if(m > 0 && m < 1 && n > 0 && n < 1)
					{
						double x  = x1 + m * (x2 - x1);
						double y = y1 + m * (y2 - y1);
					
						intersections.add(new Intersection(e1, e2, new Point2D.Double(x, y)));
					}
				}
			}
		}
	}
	
	/**
	 * This method returns true if n1 and n2 are adjacent and false otherwise.
	 */
	public boolean isAdjacent(Node n1, Node n2) 
	{	
		for (Edge e : edges) 
			if (e.isContained(n1) && e.isContained(n2))
			{
				if (n1.equals(n2))
				{
					if(e.getN1().equals(n1) && e.getN2().equals(n2))
						return true;
				}
				else
					return true;
			}

		return false;
	}
	
	/**
	 * This method returns a list of the neighbors of the node. We use this to do computations with the neighborhood.
	 */
	public List<Node> getNeighborhood(final Node n) 
	{
		List<Node> neighbors = new ArrayList<Node>();
		for (final Node n2 : nodes)
			if (isAdjacent(n,n2)) 
				neighbors.add(n2);

		return neighbors;
	}
	
	/**
	 * This method returns the number of neighbors a node has.
	 */
	public int getDegree(Node n)
	{
		return getNeighborhood(n).size();
	}
	
	/**
	 * This method finds and adds the angles at a single vertex. It sorts the neighbors due to their angle and adds
	 * the angle between each pair of consecutive neighbors.
	 */
	public void addAnglesAtNode(final Node n) 
	{
		List<Node> neighbor = getNeighborhood(n);
		angleComparatorNode angleCmp = new angleComparatorNode(n.getLocation());
		
		Collections.sort(neighbor, angleCmp);
		
		for (int i = 0; i < neighbor.size(); i++) 
		{
			Node n1 = neighbor.get(i);
			Node n2 = neighbor.get((i+1)%neighbor.size());

			Edge e1 = getEdge(n, n1);
			Edge e2 = getEdge(n, n2);
			
			double angle1 = angleCmp.getAngle(n1.getLocation());
			double angle2 = angleCmp.getAngle(n2.getLocation());
			double angle = angle2 - angle1;
			
			if (angle < 0) 
				angle = angle2 + Math.PI * 2 - angle1;
			
			angles.add(new Angle(n.getLocation(), 25, 25, angle1, angle, e1, e2));
		}	
	}
	
	/**
	 * This method returns the vertex that is closest to the position of the mouse when you click.
	 * We use this to at the selection of the little cirlces (angle) to determine between the nodes which angle you want to selected.
	 */
	public Node getClosestNode(Point2D.Double p) 
	{ 
		double distance = Double.MAX_VALUE;
		Node closest_one = null;
		
		for(Node n : getNodes())
		{
			double dist = n.getLocation().distance(p);
			
			if (dist < distance) 
			{
				distance = dist;
				closest_one = n;
			}
		}
		
		return closest_one;
	}
	
	/**
	 * This method returns all angles whose center is the given point.
	 */
	public List<Angle> getAnglesAtCenter(Point2D.Double center)
	{
		List<Angle> angles = new ArrayList<Angle>();
		
		for(Angle angle: getAngles())
		{
			if(angle.getCenter().equals(center))
				angles.add(angle);
		}
		return angles;
		
	}
	
	/**
	 * This method is to select the angle due to the position of the mouse when the point is contained in the angle we get the wanted angle.
	 */
	public boolean click(Point2D.Double mousePt)
	{
		Node closestNode = getClosestNode(mousePt);
		
		if(closestNode == null)
			return false;
			
		Point2D.Double center = closestNode.getLocation();
				
		List<Angle> angles = getAnglesAtCenter(center);

		if(angles.isEmpty())
			return false;
		else 
			for(Angle a : angles)
			{
				if(a.isContained(mousePt))
				{
					a.getEdge1().getN1().setSelected(true);
					a.getEdge1().getN2().setSelected(true);
					a.getEdge2().getN1().setSelected(true);
					a.getEdge2().getN2().setSelected(true);
					return true;
				}
			}
		return false;
	}
	
	/**
	 * This method computes the angles between the endpoints of the two edges around an intersection
	 * and adds one of them to the list of angles.
	 */
	public void addAnglesAtIntersection(Intersection intersection)
	{			
		List<Point2D.Double> neighbor = new ArrayList<Point2D.Double>();
		neighbor.add(intersection.getE1().getN1().getLocation());
		neighbor.add(intersection.getE1().getN2().getLocation());
		neighbor.add(intersection.getE2().getN1().getLocation());
		neighbor.add(intersection.getE2().getN2().getLocation());
		
		angleComparator angleCmp = new angleComparator(intersection.getIntersection());
	
		Collections.sort(neighbor, angleCmp);
		
		List<Angle> ang = new ArrayList<Angle>();
		
		for(int i = 0; i < neighbor.size(); i++)
		{
			Point2D.Double p1 = neighbor.get(i);
			Point2D.Double p2 = neighbor.get((i+1)%neighbor.size());
			
			double angle1 = angleCmp.getAngle(p1);
			double angle2 = angleCmp.getAngle(p2);
			
			double angle = angle2 - angle1;

			if (angle < 0) 
				angle = angle2 + Math.PI * 2 - angle1;
			
			ang.add(new Angle(intersection.getIntersection(), 25, 25, angle1, angle, intersection.getE1(), intersection.getE2()));
		}
		
		Angle temp = ang.get(0);
		
		for(int i = 0; i < ang.size()-1; i++)
		{
			double t = ang.get(i).getArcAngle();
			
			if(t > ang.get(i+1).getArcAngle())
				temp = ang.get(i+1);
			
			else if(t < ang.get(i+1).getArcAngle())
				temp = ang.get(i);
		}
		
		angles.add(temp);	
	}
	
	/**
	 * This method updates the colors of the vertices.
	 */
	public void updateNodeColors()
	{	
		for (Node n : this.getNodes()) 
				n.updateColor(this);
	}
	
	/**
	 * This method adds all the angles to the graph. 
	 */
	public void addAngle() 
	{
		angles.clear();
		findIntersections();
		for (Node n : nodes)
			if(this.getDegree(n) > 1)
				addAnglesAtNode(n);
		
		if (!intersections.isEmpty())
		{	
				for (Intersection i : intersections)
					addAnglesAtIntersection(i);
		}
		
		Collections.sort(angles, new SortAngles());
	}

	/**
	 * This method returns the center of all nodes.
	 */
	public Point getCenter()
	{	
		double cX=0,cY=0;
		
		for(Node n : nodes)
		{
			cX += n.getLocation().getX();
			cY += n.getLocation().getY();
		}
		cX /= nodes.size();
		cY /= nodes.size();
		return new Point((int) cX ,(int) cY);
	}
	
	/**
	 * This returns the size of the selected nodes.
	 */
	public int getSelectedCount() 
	{
		int selected = 0;

		for (Node n : nodes)
			if (n.isSelected())
				selected++;

		return selected;
	}

	/**
	 * This method returns a list of the selected nodes.
	 */
	public List<Node> getSelected() 
	{
		List<Node> selected = new ArrayList<Node>();
		Node.getSelected(nodes, selected);
		return selected;
	}

	/**
	 * Gets the center of the selected points as (double, double).
	 */
	public Point2D.Double getCenterSelected() 
	{
		double x = 0;
		double y = 0;
		int selected = 0;

		for (Node n : nodes) 
			if (n.isSelected()) 
			{
				x += n.getLocation().getX();
				y += n.getLocation().getY();
				selected++;
			}

		if (selected == 0)
			selected = 1;

		return new Point2D.Double(x / selected, y / selected);
	}
	
	/**
	 * Starts the rotating with the selected nodes and the given Angle
	 */
	public void rotateGraph(final double rotate_angle) 
	{
		this.rotateGraph(getCenterSelected(), rotate_angle);
	}

	/**
	 * This methods rotates the graph due to a center and an angle
	 */
	public void rotateGraph(final Point2D.Double center_pt, final double rotate_angle) 
	{
		double xNeu, yNeu, x, y, xC = center_pt.getX(), yC = center_pt.getY();

		for (Node n : nodes) 
		{
			if (n.getFrozen())
				continue;

			x = n.getLocation().getX();
			y = n.getLocation().getY();
			xNeu = (x - xC) * Math.cos(Math.toRadians(rotate_angle)) + (y - yC) * -Math.sin(Math.toRadians(rotate_angle)) + xC;
			yNeu = (x - xC) * Math.sin(Math.toRadians(rotate_angle)) + (y - yC) * Math.cos(Math.toRadians(rotate_angle)) + yC;
			n.setPosition(xNeu, yNeu);
		}

		this.addAngle();
	}

	/**
	 * This method saves the edges and nodes of the graph to the file path/name. It returns false if
	 * the file could not be written.
	 */
	public boolean saveGraph(final String path, final String name) 
	{
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(path + "/" + name)))
		{
			if (edges.size() > 0)
			{
				os.writeInt(edges.size());
				for (Edge e : edges)
				{
					os.writeObject(e);
				}
			}
			else 
			{
				os.writeInt(0);
			}

			if (nodes.size() > 0) 
			{
				os.writeInt(nodes.size());
				for (Node n : nodes)
				{
					os.writeObject(n);
				}
			} 
			else 
			{
				os.writeInt(0);
			}

		} 
		catch (final IOException ex) 
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * This method loads a graph from the file path/name. It returns false if the file could not be
	 * read; the graph is then empty or partly loaded.
	 */
	public boolean loadGraph(final String path, final String name) 
	{
		this.clear();
		this.falseShowInter();
		
		Node n1, n2;
		int listsize;
		Object eingelesen;

		try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(path + "/" + name))) {
			listsize = is.readInt();
			List<Edge> ledge = new ArrayList<Edge>(listsize);
			List<Node> lnode = new ArrayList<Node>();

			for (int i = 0; i < listsize; i++)	
			{
				eingelesen = is.readObject();
				if (eingelesen instanceof Edge) 
				{
					n1 =((Edge) eingelesen).getN1();
					n2 =((Edge) eingelesen).getN2();
					if (!lnode.contains(n1))
					{
						lnode.add(n1);
					}
					if (!lnode.contains(n2))
					{
						lnode.add(n2);
					}
					Edge e = new Edge(n1, n2);
					ledge.add(e);
				}
			}
			this.setNodes(lnode);
			this.setEdges(ledge);
			
			listsize = is.readInt();
			final List<Node> node = new ArrayList<Node>(listsize);
			for (int i = 0; i < listsize; i++) 
			{
				eingelesen = is.readObject();
				if (eingelesen instanceof Node) 
					node.add((Node) eingelesen);
			}
			
			for (final Node n : node)
				if (!pInNodes(n.getLocation())) 
					nodes.add(n);
			
			this.findIntersections();
			this.updateNodeColors();
						
		} 
		catch (final IOException | ClassNotFoundException e) { e.printStackTrace(); return false; }
		return true;
	}


}
