/*
 * Renders a workflow process, and the state of each of its node instances, as a complete SVG
 * document string. The static entry point builds a fresh instance and calls init, which reads the
 * activity's process, fills the per-type bias table and grows the canvas to cover every node
 * position and arrow point. The outgoing arrows of each node are then written as paths that run
 * from one node outline to another, with their names as labels. The node shapes are written
 * afterwards, so they are painted over the arrow ends. The drawing methods read the node array and
 * bias table that init fills, so init must run first.
 */
package com.calravio.workflow.clientbase;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Point;

/**
 * Each instance serves one rendering call, and its fields hold what init gathered for that call.
 */
public class ProcessInstanceViewTemplateSVG {
	/**
	 * Bounds start at 290, so after the 10-pixel margin the SVG is at least 300 by 300 pixels.
	 */
	private int xmax = 290;
	private int ymax = 290;
	/**
	 * Node count, used as the loop bound by init and by both drawing passes.
	 */
	private int last = 0;
	private Node[] allNodes = null;
	/**
	 * Indexed by Node.getType(). Only the indices assigned in init hold a Point.
	 */
	private Point[] bias = null; // per node type: offset between node
									// anchor point and center
	private com.calravio.workflow.engineintf.Process pi = null;

	/**
	 * Sets pi from the activity and fills bias on first use. It then raises xmax and ymax to cover
	 * every node and every arrow start, end and bend point.
	 */
	private void init(Activity activity) throws WFException {
		pi = activity.getProcess();
		if (bias == null) {
			bias = new Point[24];
			bias[0] = new Point(0, 0);
			bias[1] = new Point(0, 0);
			bias[5] = new Point(18, 18);
			bias[4] = new Point(18, 18);
			bias[6] = new Point(18, 18);
			bias[8] = new Point(18, 18);
			bias[7] = new Point(40, 25);
			bias[9] = new Point(40, 25);
			bias[11] = new Point(40, 25);
			bias[10] = new Point(0, 0);
			bias[2] = new Point(0, 0);
		}

		// nodes
		allNodes = pi.getNodes();
		last = allNodes.length;
		for (int i = 0; i < last; i++) {
			Node aNode = allNodes[i];
			Point p = aNode.getPosition();
			// A node raises the bound past its anchor to leave room for its shape: a node at x 300
			// with xmax 290 makes xmax 350.
			if ((p.x + 60) > xmax) {
				xmax = (p.x + 50);
			}
			if ((p.y + 45) > ymax) {
				ymax = (p.y + 35);
			}
			// arrows
			Arrow[] az = aNode.getOutgoingArrows();
			int last2 = az.length;
			for (int j = 0; j < last2; j++) {
				Arrow aArrow = az[j];
				p = aArrow.getStartPoint();
				// Arrow points raise the bounds only to their own coordinates, with no margin.
				if (p.x > xmax) {
					xmax = p.x;
				}
				if (p.y > ymax) {
					ymax = p.y;
				}
				p = aArrow.getEndPoint();
				if (p.x > xmax) {
					xmax = p.x;
				}
				if (p.y > ymax) {
					ymax = p.y;
				}
				// midpoints
				Point[] pz = aArrow.getPoints();
				// getPoints may return null for an arrow without bends, and such an arrow adds
				// nothing here.
				if (pz != null) {
					int last3 = pz.length;
					for (int k = 0; k < last3; k++) {
						p = pz[k];
						if (p.x > xmax) {
							xmax = p.x;
						}
						if (p.y > ymax) {
							ymax = p.y;
						}
					}
				}
			}
		}
	}

	/**
	 * WFException can come only from init, because exceptions from the drawing passes are caught.
	 * If a pass throws, the output keeps whatever was already written and is still closed with
	 * </svg>.
	 */
	public static String getActivityProcessInstanceTemplate(Activity activity)
			throws WFException {
		ProcessInstanceViewTemplateSVG pvsvg = new ProcessInstanceViewTemplateSVG();
		StringBuffer sb = new StringBuffer(1000);
		pvsvg.init(activity);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// Width and height add a 10-pixel margin to the bounds that init computed.
		sb.append("<svg width=\"" + (pvsvg.xmax + 10) + "px\" height=\""
				+ (pvsvg.ymax + 10)
				+ "px\" overflow=\"scroll\" xmlns=\"http://www.w3.org/2000/svg\">\n");
		// definitions
		sb.append("   <defs>\n");
		// drawPath and drawLine reference this arrowhead through marker-end. With refX 16, its tip
		// lies on the path's final point.
		sb.append("     <marker id=\"Triangle\" viewBox=\"0 0 16 16\" refX=\"16\" refY=\"8\"\n");
		sb.append("\t       markerUnits=\"strokeWidth\" markerWidth=\"6\" markerHeight=\"4\"\n");
		sb.append("\t       orient=\"auto\">\n");
		sb.append("\t       <path d=\"M 0 0 L 16 8 L 0 16 z\"/>\n");
		sb.append("\t    </marker>\n");
		sb.append("   </defs>\n");
		// arrows first, then nodes drawn on top
		try {
			pvsvg.startPoints(sb);
			pvsvg.writeOutAllNodes(sb);
		} catch (Exception e) {
		}
		sb.append("</svg>\n");
		return sb.toString();
	}

	// cycle through nodes and draw their outgoing arrows
	private void startPoints(StringBuffer sb) throws Exception {

		for (int i = 0; i < last; i++) {
			Node aNode = allNodes[i];

			// arrows
			Arrow[] az = aNode.getOutgoingArrows();
			int last2 = az.length;
			for (int j = 0; j < last2; j++) {
				Arrow aArrow = az[j];
				// These stored points are replaced below, so they only affect the canvas size
				// computed in init.
				Point startPoint = aArrow.getStartPoint();
				Point endPoint = aArrow.getEndPoint();

				Point[] pz = aArrow.getPoints();
				if (pz == null) {
					pz = new Point[0];
				}

				// draw lines
				startPoint = aNode.getPosition();
				// With bends, the start is clipped at the source node toward the first bend, and
				// the end is clipped at the target node toward the last bend.
				if (pz.length > 0) {
					endPoint = calcEndPoint(pz[pz.length - 1], aArrow
							.getTargetNode());
					startPoint = calcEndPoint(pz[0], aNode);
				} else {
					// Without bends, the start is clipped toward the target's anchor position, and
					// the end is then clipped toward that computed start.
					startPoint = calcEndPoint(aArrow.getTargetNode()
							.getPosition(), aNode);
					endPoint = calcEndPoint(startPoint, aArrow.getTargetNode());
				}
				StringBuffer b = new StringBuffer();
				addPoint(b, "M", startPoint);
				int last3 = pz.length;
				for (int k = 0; k < last3; k++) {
					Point midPoint = pz[k];
					addPoint(b, "L", midPoint);
					// After the loop, startPoint holds the last bend, so the label sits halfway
					// along the final segment. With no bends, it sits halfway between the clipped
					// ends: ends (100,50) and (200,150) put it at (150,100).
					startPoint = midPoint;
				}
				addPoint(b, "L", endPoint);
				drawPath(b.toString(),
						"fill:none; stroke:lightskyblue; stroke-width:2", sb);
				// if midpoints, find the mid->end to place text
				drawText((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2, aArrow.getName(), sb);
			}
		}
	}

	/**
	 * Draws one shape per node, centred on its anchor plus its type's bias. The fill comes from
	 * the node instance state the process reports, and any state without its own case is orange.
	 */
	private void writeOutAllNodes(StringBuffer sb) throws Exception {

		for (int i = 0; i < last; i++) {
			Node aNode = allNodes[i];
			int nodeType = aNode.getType();
			Point bp = bias[nodeType];
			Point ap = aNode.getPosition();
			Point aPoint = new Point(ap.x + bp.x, ap.y + bp.y);

			// fill color by node instance state
			String color = "white";
			switch (pi.getProcessNodeInstanceState(aNode)) {
			case 3:
				color = "mediumspringgreen";
				break;
			case 4:
				color = "lightyellow";
				break;
			case 5:
				color = "lightskyblue";
				break;
			case 10:
				color = "crimson";
				break;
			case 0:
				color = "white";
				break;
			default:
				color = "orange";
				break;
			}

			switch (nodeType) {
			case 0:
				// Type 0 draws a black circle with a fixed Start label. Type 1 draws the same
				// circle with the node's escaped name.
				sb.append("<circle cx=\"" + aPoint.x + "\" cy=\"" + aPoint.y
						+ "\" r=\"30\" style=\"fill:black; stroke:black\"/>\n");
				sb
						.append("\t<text x=\""
								+ (aPoint.x - 15)
								+ "\" y=\""
								+ (aPoint.y + 5)
								+ "\" style=\"fill:white\">Start</text>\n");
				break;

			case 1:
				sb.append("<circle cx=\"" + aPoint.x + "\" cy=\"" + aPoint.y
						+ "\" r=\"30\" style=\"fill:black; stroke:black\"/>\n");
				sb
						.append("\t<text x=\""
								+ (aPoint.x - 15)
								+ "\" y=\""
								+ (aPoint.y + 5)
								+ "\" style=\"fill:white\">");
				sb.append(escapeXml(aNode.getName()));
				sb.append("</text>\n");
				break;

			case 4:
				// star
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 18)
								+ " "
								+ (aPoint.y - 18)
								+ " l 9 0 l 9 5 l 9 -5 l 9 0 l 0 9 l -5 9 l 5 9 l 0 9 l -9 0 l -9 -5 l -9 5 l -9 0 l 0 -9 l 5 -9 l -5 -9 l 0 -9 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				break;

			case 5:
				// diamond
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 27)
								+ " "
								+ aPoint.y
								+ " l 27 18 l 27 -18 l -27 -18 l -27 18 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");

				break;

			case 6:
				// square with notched corners
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 18)
								+ " "
								+ (aPoint.y - 12)
								+ " l 6 0 l 0 -6 l 24 0 l 0 6 l 6 0 l 0 24 l -6 0 l 0 6 l -24 0 l 0 -6 l -6 0 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				break;

			case 7:
				// octagon
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 40)
								+ " "
								+ (aPoint.y - 12)
								+ " l 16 -13 l 48 0 l 16 13 l 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				break;

			case 8:
				// trapezoid
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 20)
								+ " "
								+ (aPoint.y - 13)
								+ " l 40 0 l -13 25 l -14 0 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				break;

			case 9:
				// octagon with an arrow on top
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 40)
								+ " "
								+ (aPoint.y - 12)
								+ " l 16 -13 l 48 0 l 16 13 l 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");

				sb
						.append("<path d=\"M "
								+ (aPoint.x - 40 + 16)
								+ " "
								+ (aPoint.y - 12 - 3)
								+ " l 48 0 l -10 -4 l 3 4 l -3 4 l 10 -4 z\"  style=\"fill:black; stroke:black\"/>\n");
				break;

			// This case has no break, so after the strip it falls into the default rectangle. The
			// strip's y of centre minus 44, with height 10, ends exactly at the rectangle's top
			// edge at centre minus 34.
			case 10:
				// strip above the rectangle, which follows below
				sb
						.append("<rect x=\""
								+ (aPoint.x - 51)
								+ "\" y=\""
								+ (aPoint.y - 44)
								+ "\" width=\"102\" height=\"10\" style=\"fill:powderblue; stroke:black\"/>\n");

			// This 102 by 68 rectangle shows the node name in its lower half. When the node
			// supports a role, the role is shown in the upper half.
			default:
				// rectangle
				sb
						.append("<rect x=\""
								+ (aPoint.x - 51)
								+ "\" y=\""
								+ (aPoint.y - 34)
								+ "\" width=\"102\" height=\"68\" style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				// text separately to get the wrap right
				drawTextBox(aPoint.x - 50, aPoint.y, 100, 35, aNode.getName(), sb);
				if (aNode.isSupportRole()) {
					drawTextBox(aPoint.x - 50, aPoint.y - 35, 100, 35, aNode.getRole(), sb);
				}
				break;

			// Labels match regardless of their order in the switch, so type 11 reaches this case
			// rather than the default written above it.
			case 11:
				// octagon
				sb
						.append("<path d=\"M "
								+ (aPoint.x - 40)
								+ " "
								+ (aPoint.y - 12)
								+ " l 16 -13 l 48 0 l 16 13 l 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:"
								+ color + "; stroke:black\"/>\n");
				break;

			}
		}

	}

	/**
	 * Writes one straight line, capped with the Triangle arrowhead, between two integer points.
	 */
	private void drawLine(Point a, Point b, String style, StringBuffer sb) throws Exception {

		sb.append("<line x1=\"");
		sb.append(Integer.toString(a.x));
		sb.append("\" y1=\"");
		sb.append(Integer.toString(a.y));
		sb.append("\" x2=\"");
		sb.append(Integer.toString(b.x));
		sb.append("\" y2=\"");
		sb.append(Integer.toString(b.y));
		sb.append("\" style=\"");
		sb.append(style);
		sb.append("\" marker-end=\"url(#Triangle)\"/>\n");
	}

	/**
	 * path must already be SVG path data, as built by addPoint. Both path and style are inserted
	 * as given.
	 */
	private void drawPath(String path, String style, StringBuffer sb) throws Exception {

		sb.append("<path d=\"");
		sb.append(path);
		sb.append("\" style=\"");
		sb.append(style);
		sb.append("\" marker-end=\"url(#Triangle)\"/>\n");
	}
	
	/**
	 * Null or empty text writes nothing, so arrows without a name get no label.
	 */
	private void drawText(int x, int y, String text, StringBuffer sb) throws Exception {
		if (text != null && text.length() > 0) {
			sb.append("<text x=\"");
			sb.append(Integer.toString(x));
			sb.append("\" y=\"");
			sb.append(Integer.toString(y));
			sb.append("\" text-anchor=\"middle\">");
			sb.append(escapeXml(text));
			sb.append("</text>\n");
		}
	}

	/**
	 * The text is placed inside a nested svg of the given size, with its baseline 12 units below
	 * the box's top edge.
	 */
	private void drawTextBox(int x, int y, int width, int height, String text, StringBuffer sb) throws Exception {
		if (text != null && text.length() > 0) {
			sb.append("<svg x=\"");
			sb.append(Integer.toString(x));
			sb.append("\" y=\"");
			sb.append(Integer.toString(y));
			sb.append("\" width=\"");
			sb.append(Integer.toString(width));
			sb.append("\" height=\"");
			sb.append(Integer.toString(height));
			sb.append("\"><text x=\"1\" y=\"12\">");
			sb.append(escapeXml(text));
			sb.append("</text></svg>\n");
		}
	}

	// escape markup characters in text content; null stays null
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each character is copied or replaced by its entity, so a<b&c becomes a&lt;b&amp;c.
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
				break;
			}
		}
		return out.toString();
	}

	// calc point where line meets outer of object, rather than center
	private Point calcEndPoint(Point a, Node aNode) {
		// b is the centre of aNode and a is the point the line comes from. The result lies on
		// aNode's outline, on the side facing a.
		int nodeType = aNode.getType();
		Point bp = bias[nodeType];
		Point ap = aNode.getPosition();
		Point b = new Point(ap.x + bp.x, ap.y + bp.y);

		Point newEnd = new Point(b.x, b.y);
		// A vertical line would divide by zero in the slope, so it is clipped 35 above or below
		// the centre for every type. For example, centre (140,125) with a below it gives
		// (140,160).
		if (b.x == a.x) {
			if (a.y > b.y) {
				return new Point(b.x, b.y + 35); // bottom
			} else {
				return new Point(b.x, b.y - 35); // top
			}
		} else {
			float slope = (float) (b.y - a.y) / (b.x - a.x);
			// check node type
			if (nodeType == 0 || nodeType == 1
					|| nodeType == 8
					|| nodeType == 6
					|| nodeType == 4
					|| nodeType == 5) // small shapes: outline treated as a circle
			{
				// Small shapes are clipped on a circle of radius 32. atan always yields an angle
				// pointing right, so when a lies to the left the offset is subtracted instead.
				// Centre (118,118) with a at (200,100) gives slope about -0.22 and an end of
				// (149,112).
				double angle = Math.atan(slope);
				if (a.x > b.x) {
					newEnd.y = b.y + (int) (32 * Math.sin(angle));
					newEnd.x = b.x + (int) (32 * Math.cos(angle));
				} else {
					newEnd.y = b.y - (int) (32 * Math.sin(angle));
					newEnd.x = b.x - (int) (32 * Math.cos(angle));
				}
			} else {
				// The threshold equals 36/53, the ratio of the half-height to the half-width used
				// below. Steeper lines leave through the top or bottom edge, 36 from the centre,
				// and flatter ones through a side, 53 from it. Centre (140,125) with a at
				// (300,125) gives slope 0 and an end of (193,125).
				if (slope > 0.6792452830188679 || slope < -0.6792452830188679) // steeper than the box diagonal: top or bottom edge
				{
					if (a.y < b.y) {
						newEnd.y = b.y - 36;
						newEnd.x = b.x - (int) (36 / slope);
					} else {
						newEnd.y = b.y + 36;
						newEnd.x = b.x + (int) (36 / slope);
					}
				} else {
					if (a.x > b.x) {
						newEnd.x = b.x + 53;
						newEnd.y = b.y + (int) (53 * slope);
					} else {
						newEnd.x = b.x - 53;
						newEnd.y = b.y - (int) (53 * slope);
					}
				}
			}
		}

		return newEnd;
	}

	/**
	 * Appends one path command and its coordinates, each followed by a space, for example "L 12 40
	 * ".
	 */
	private void addPoint(StringBuffer b, String comm, Point p) {
		b.append(comm);
		b.append(" ");
		b.append(Integer.toString(p.x));
		b.append(" ");
		b.append(Integer.toString(p.y));
		b.append(" ");
	}

}
