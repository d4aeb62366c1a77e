/*
 * Lays out components on a grid of cells, where each component's constraint is a Rectangle in cell
 * units. Column widths grow to fit the components' preferred widths, while each occupied row gets
 * a fixed 20 pixel height, and 5 pixel divider columns are reserved next to each component.
 * calcCellDimensions computes all sizes once and caches them until invalidateLayout, and
 * layoutContainer and preferredLayoutSize read those cached sizes. If setInDebug is called before
 * layout, a transparent TableGridPainter is inserted into the container to draw column lines and
 * component outlines.
 */
package com.calravio.workflow.baan.customnode.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TableLayout
  implements LayoutManager2
{
  /**
   * Maps each component to its Rectangle constraint (x and y are the column and row, width and
   * height are cell counts); components without an entry are not placed.
   */
  private Hashtable m_constraints;

  /**
   * Highest column index in use. It grows in addLayoutComponent and setCellWidth but is never
   * reduced, and column loops run up to and including this index.
   */
  private int m_width = 1;

  private int m_height = 1;

  private double m_horizontalPixelsForDividerCell;

  private int m_verticalPixelsPerCell;

  private int m_horizontalGap;

  private int m_verticalGap;

  /**
   * Fixed at 500 entries per array, so any column or row index of 500 or more throws
   * ArrayIndexOutOfBoundsException.
   */
  private int[] m_cellStartPosX = new int[500];

  private double[] m_cellWidths = new double[500];

  private int[] m_cellStartPosY = new int[500];

  private int[] m_cellHeights = new int[500];

  /**
   * Cache flag: while true, calcCellDimensions returns without recomputing.
   */
  private boolean m_layoutIsCalculated = false;

  private TableGridPainter m_gridPainter = null;

  /**
   * Static, so one setInDebug call affects every TableLayout instance created or laid out
   * afterwards.
   */
  private static boolean s_debug = false;

  /**
   * Marker type: a panel of this class gets a 30 pixel last row, an extra 6 pixel column after its
   * span, and bounds taken from the real row positions.
   */
  public static class ExtraHighPanel extends JPanel {}

  public class TableGridPainter extends JComponent
  {
    public TableGridPainter()
    {
      setOpaque(false);
    }

    public void paint(Graphics g)
    {
      super.paint(g);
      Graphics2D g2d = (Graphics2D)g;
      // Dashed line one pixel wide, drawn 4 pixels on and 2 off, with butt caps and bevel joins.
      Stroke stroke = new BasicStroke(1.0F, 0, 2, 0.0F, new float[] { 4.0F, 2.0F }, 0.0F);
      g2d.setStroke(stroke);
      g2d.setColor(Color.LIGHT_GRAY);
      // Draws one vertical line at the start of each column from 0 up to m_width minus one.
      for (int i = 0; i < TableLayout.this.m_width; i++)
      {
        g2d.drawLine(TableLayout.this.m_cellStartPosX[i], 0, TableLayout.this.m_cellStartPosX[i], getHeight());
      }

      g2d.setColor(Color.GRAY);
      for (int i = 0; i < getParent().getComponentCount(); i++)
      {
        Component comp = getParent().getComponent(i);
        Rectangle r = (Rectangle)TableLayout.this.m_constraints.get(comp);
        // Components without a constraint, including this painter itself, are not outlined.
        if (r == null)
        {
          continue;
        }
        int x = comp.getX();
        int y = comp.getY();
        int w = comp.getWidth();
        int h = comp.getHeight();
        g2d.drawRect(x, y, w, h);
      }
    }
  }

  public TableLayout()
  {
    this.m_constraints = new Hashtable();
    this.m_horizontalPixelsForDividerCell = 5.0D;
    this.m_verticalPixelsPerCell = 20;
    this.m_horizontalGap = 0;
    this.m_verticalGap = 0;
  }

  public static void setInDebug()
  {
    s_debug = true;
  }

  /**
   * Only Rectangle constraints are recorded. The grid extent becomes one past the last covered
   * column and row; for example, x=2 and width=3 raise m_width to 5.
   */
  public void addLayoutComponent(Component comp, Object constraints)
  {
    if ((constraints instanceof Rectangle))
    {
      Rectangle r = (Rectangle)constraints;
      if (r.x + r.width > this.m_width)
      {
        this.m_width = (r.x + r.width);
      }
      if (r.y + r.height > this.m_height)
      {
        this.m_height = (r.y + r.height);
      }
      this.m_constraints.put(comp, r);
    }
  }

  public float getLayoutAlignmentX(Container target)
  {
    return 0.0F;
  }

  public float getLayoutAlignmentY(Container target)
  {
    return 0.0F;
  }

  public void invalidateLayout(Container target)
  {
  
    // The next calcCellDimensions call recomputes every width, height and start position from
    // scratch.
    this.m_layoutIsCalculated = false;
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return null;
  }

  private Dimension getDimension(Container target, int a_horizontalPixelsPerCell)
  {
  
    // The size ends at the far edge of column m_width and row m_height, plus the right and bottom
    // insets; the left and top insets are already included in the start positions.
    calcCellDimensions(target);
    Insets insets = target.getInsets();
    return new Dimension(this.m_cellStartPosX[this.m_width] + (int)this.m_cellWidths[this.m_width] + insets.right, this.m_cellStartPosY[this.m_height] + this.m_cellHeights[this.m_height] + insets.bottom);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return getDimension(target, 8);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return preferredLayoutSize(target);
  }

  /**
   * Only widens a column: it keeps the largest width requested so far and raises m_width when a_x
   * lies beyond it.
   */
  private void setCellWidth(int a_x, double a_width)
  {
    if (a_x > this.m_width)
      this.m_width = a_x;
    if (this.m_cellWidths[a_x] < a_width)
      this.m_cellWidths[a_x] = a_width;
  }

  private void setCellHeight(int a_y, int a_height)
  {
    if (a_y > this.m_height)
      this.m_height = a_y;
    if (this.m_cellHeights[a_y] < a_height)
      this.m_cellHeights[a_y] = a_height;
  }

  /**
   * Widens the component's columns until they fit its preferred width, then reserves rows and
   * divider columns. Example with gap 0, preferred width 50, and current widths 0 and 30: the span
   * is 30, the even share is 25.01, the 30 pixel column counts as ok, and the one too-narrow
   * column is set to (50-30)/1+0.01 = 20.01.
   */
  private void calcCellDimension(Component comp)
  {
    Rectangle r = (Rectangle)this.m_constraints.get(comp);
    if (r == null)
    {
      return;
    }
    // Current width of the span, including one gap per column.
    int w = 0;
    for (int j = 0; j < r.width; j++)
      w = (int)(w + (this.m_cellWidths[(r.x + j)] + this.m_horizontalGap));
    int h = 0;
    for (int j = 0; j < r.height; j++)
      h += this.m_cellHeights[(r.y + j)] + this.m_verticalGap;
    Dimension prefSize = comp.getPreferredSize();

    if (prefSize.getWidth() > w)
    {
      // Even share of the preferred width per column; the added 0.01 keeps the total at or above
      // the preferred width.
      double newCellWidth = prefSize.getWidth() / r.width - this.m_horizontalGap + 0.01D;

      // Sums the widths of columns that already reach the even share; only the remaining columns
      // are widened, and they split what is left.
      double ok = 0.0D;
      int numberOfTooSmallColumns = 0;
      for (int j = 0; j < r.width; j++)
      {
        if (this.m_cellWidths[(r.x + j)] >= newCellWidth)
          ok += this.m_cellWidths[(r.x + j)];
        else {
          numberOfTooSmallColumns++;
        }
      }
      if (numberOfTooSmallColumns > 0)
      {
        double newCellWidth2 = (prefSize.getWidth() - ok) / numberOfTooSmallColumns - this.m_horizontalGap + 0.01D;

        for (int j = 0; j < r.width; j++)
        {
          if (this.m_cellWidths[(r.x + j)] < newCellWidth) {
            setCellWidth(r.x + j, newCellWidth2);
          }
        }
      }
    }
    // Every covered row gets at least the fixed 20 pixel height, whatever the component's
    // preferred height.
    for (int j = 0; j < r.height; j++)
    {
      setCellHeight(r.y + j, this.m_verticalPixelsPerCell);
    }
    // Reserves a 5 pixel divider in the column before the component, unless it starts at column 0.
    if (r.x > 0)
    {
      setCellWidth(r.x - 1, this.m_horizontalPixelsForDividerCell);
    }

    // Reserves a divider at r.x + r.width + 1; the column directly after the span, r.x + r.width,
    // is left alone here.
    setCellWidth(r.x + r.width + 1, this.m_horizontalPixelsForDividerCell);

    if ((comp instanceof ExtraHighPanel))
    {
      setCellHeight(r.y, this.m_verticalPixelsPerCell);

      setCellHeight(r.y + r.height - 1, this.m_verticalPixelsPerCell + 10);


      setCellWidth(r.x + r.width, 6.0D);
    }
  }

  /**
   * Rebuilds column widths, row heights and start positions from every component, unless the
   * cached result is still valid.
   */
  private void calcCellDimensions(Container target) {
  
    // The painter is added once, at index 0; Swing paints that index last, so its lines appear
    // above the other components.
    if ((this.m_gridPainter == null) && (s_debug))
    {
      this.m_gridPainter = new TableGridPainter();
  
      target.add(this.m_gridPainter, 0);
    }
    if (this.m_layoutIsCalculated)
    {
      return;
    }
    this.m_layoutIsCalculated = true;

    int ncomponents = target.getComponentCount();
    // Resets columns through the inclusive m_width index. In debug mode every column starts at 1
    // pixel instead of 0.
    for (int i = 0; i <= this.m_width; i++)
    {
      this.m_cellWidths[i] = 0.0D;
      if (s_debug)
      {
        this.m_cellWidths[i] = 1.0D;
      }
    }
    for (int i = 0; i <= this.m_height; i++)
    {
      this.m_cellHeights[i] = 0;
    }

    // Components are processed in container order, and each one widens columns left by the earlier
    // ones, so the final widths can depend on that order.
    for (int i = 0; i < ncomponents; i++)
    {
      Component comp = target.getComponent(i);
      calcCellDimension(comp);
    }

    // Running positions are truncated to int. For example, widths 5.0 and 20.01 starting from a
    // left inset of 0 give starts 0, 5 and 25.
    double pos = target.getInsets().left;
    for (int i = 0; i <= this.m_width; i++)
    {
      this.m_cellStartPosX[i] = (int)pos;
      pos += this.m_cellWidths[i] + this.m_horizontalGap;
    }
    pos = target.getInsets().top;

    for (int i = 0; i <= this.m_height; i++)
    {
      this.m_cellStartPosY[i] = (int)pos;
      pos += this.m_cellHeights[i] + this.m_verticalGap;
    }
  }

  /**
   * Places each constrained component from the cached grid, and stretches the debug painter over
   * the whole container.
   */
  public void layoutContainer(Container target)
  {
    int ncomponents = target.getComponentCount();
    calcCellDimensions(target);
  

    for (int i = 0; i < ncomponents; i++)
    {
      Component comp = target.getComponent(i);
      Rectangle r = (Rectangle)this.m_constraints.get(comp);
      if ((comp instanceof TableGridPainter))
      {
        comp.setBounds(0, 0, target.getWidth(), target.getHeight());
      }

      else if (r != null)
      {
        int x = this.m_cellStartPosX[r.x];
        int y = this.m_cellStartPosY[r.y];

        // The width runs from the start of the first column to the start of the column after the
        // span, minus one gap.
        int w = this.m_cellStartPosX[(r.x + r.width)] - x - this.m_horizontalGap;

        // The height uses the fixed per-row size rather than the computed row heights; for
        // example, 2 rows with gap 0 give 40.
        int h = r.height * (this.m_verticalPixelsPerCell + this.m_verticalGap) - this.m_verticalGap;


        if ((comp instanceof ExtraHighPanel))
        {
          // Uses the real row starts, so the taller last row is included; 4 pixels are removed
          // from the height and 3 pixels added to the width.
          h = this.m_cellStartPosY[(r.y + r.height)] - y - this.m_verticalGap - 4;

          w += 3;
        }
        comp.setBounds(x, y, w, h);
      }
    }
  }
}
