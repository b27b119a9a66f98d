/*
 * Arranges a container's children in a grid filled row by row, sizing each column to its widest
 * child and each row to its tallest. preferredLayoutSize works out the real row and column counts
 * and fills the columnWidths and rowHeights arrays. layoutContainer calls it, lets distributeExtra
 * enlarge those arrays when stretching, and places the whole grid inside the container by the
 * alignment string. It then places each child inside its cell by the constraint string recorded
 * for it, and the constraints live in two parallel vectors kept in step by addLayoutComponent and
 * removeLayoutComponent.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Vector;

public class TableLayout implements LayoutManager {
    /**
     * Pixel gaps are added only between adjacent columns and rows, never outside the outer cells.
     */
    private int hGap, vGap;
    /**
     * These are the requested counts; a zero lets that dimension grow with the number of children.
     */
    private int rows, columns;
    /**
     * These are the counts actually used, recomputed by preferredLayoutSize from the child count
     * and read by layoutContainer and distributeExtra.
     */
    private int actualRows, actualColumns;
    /**
     * These hold the per-column and per-row sizes from the last preferredLayoutSize call, possibly
     * enlarged afterwards by distributeExtra.
     */
    private int[] columnWidths;
    private int[] rowHeights;
    /**
     * layoutContainer calls equals on this value, so it must not be null; a value matching no
     * table entry centres the grid both ways.
     */
    private String alignment;
    /**
     * This runs parallel to constraints: the constraint for components.elementAt(k) is
     * constraints.elementAt(k).
     */
    private Vector components;
    private Vector constraints;
    private boolean stretch = false;

    public TableLayout(int rows, int columns, int hGap, int vGap,
                       boolean stretch, String alignment) {
        // Forcing one row keeps at least one fixed dimension, so all children then go into a
        // single row.
        if (rows == 0 && columns == 0) {
            rows = 1;
        }

        this.rows = rows;
        this.columns = columns;
        this.hGap = hGap;
        this.vGap = vGap;
        this.stretch = stretch;
        this.alignment = alignment;
        components = new Vector();
        constraints = new Vector();
    }

    public void addLayoutComponent(String constraint, Component comp) {
        // A null constraint falls back to strings[0], the same default layoutContainer uses, which
        // stretches the child over its whole cell.
        if (constraint == null) {
            constraint = strings[0];
        }

        // Adding the same component twice appends two entries, and lookup and removal then see
        // only the first one.
        components.addElement(comp);
        constraints.addElement(constraint);
    }

    /**
     * This constructor uses 2-pixel gaps and no stretching.
     */
    public TableLayout(int rows, int columns, String alignment) {
        this(rows, columns, 2, 2, false, alignment);
    }

    public Dimension preferredLayoutSize(Container parent) {
        int i;
        int j;
        int index;
        Dimension dimension;
        Insets insets = parent.getInsets();
        // This local count shadows the components field and counts the container's children, not
        // the recorded constraints.
        int components = parent.getComponentCount();
        i = 0;
        j = 0;
        index = 0;

        // For example, rows 0, columns 3 and seven children give ceil(7/3) = 3 rows of 3 columns,
        // with the last row holding one child.
        if (rows == 0) {
            actualRows = (int) Math
                    .ceil((double) components / (double) columns);
            actualColumns = columns;
        } else if (this.columns == 0) {
            actualColumns = (int) Math
                    .ceil((double) components / (double) rows);
            actualRows = rows;
        } else if (rows * columns < components) {
            actualColumns = (int) Math
                    .ceil((double) components / (double) rows);
            actualRows = rows;
        } else {
            actualColumns = columns;
            actualRows = rows;
        }

        columnWidths = new int[actualColumns];

        for (i = 0; i < actualColumns; i++) {
            columnWidths[i] = 0;
        }

        rowHeights = new int[actualRows];

        for (i = 0; i < actualRows; i++) {
            rowHeights[i] = 0;
        }

        // The walk is row-major, in the same i * actualColumns + j order layoutContainer uses, so
        // each child maps to the same cell in both methods.
        for (i = 0; i < actualRows; i++) {
            for (j = 0; j < actualColumns; j++) {
                index = i * actualColumns + j;
                // The last row may be partial; breaking here and again after the row stops the
                // walk at the first empty cell.
                if (index >= components) {
                    break;
                }

                dimension = parent.getComponent(i * actualColumns + j)
                        .getPreferredSize();

                if (columnWidths[j] < dimension.width) {
                    columnWidths[j] = dimension.width;
                }

                if (rowHeights[i] < dimension.height) {
                    rowHeights[i] = dimension.height;
                }
            }

            if (index >= components) {
                break;
            }
        }

        int width = 0;
        int height = 0;

        for (i = 0; i < actualColumns; i++) {
            width += columnWidths[i];
        }

        for (i = 0; i < actualRows; i++) {
            height += rowHeights[i];
        }

        // Using max(count - 1, 0) keeps an empty grid from subtracting a gap. For example, three
        // columns of 40, 60 and 50 with hGap 2 give 150 + 4 = 154, plus the left and right insets.
        return new Dimension(insets.left + insets.right + width
                + Math.max(actualColumns - 1, 0) * hGap, insets.top + insets.bottom
                + height + Math.max(actualRows - 1, 0) * vGap);
    }

    public void layoutContainer(Container parent) {
        int i;
        int j;
        int index;
        int alignedTop;
        int alignedLeft;
        int alignedWidth;
        int alignedHeight;
        int position;
        int cellWidth;
        int cellHeight;
        Rectangle rectangle;
        Dimension layoutSize;
        Dimension preferred;
        Dimension size;
        Insets insets = parent.getInsets();
        int x = insets.left;
        int y = insets.top;
        int components = parent.getComponentCount();
        index = 0;
        Component component;
        Dimension dimension;
        String constraint;
        // rectangle is the inner area left after the insets, and the grid is aligned within it.
        size = parent.getSize();
        rectangle = new Rectangle(insets.left, insets.top, size.width
                - insets.left - insets.right, size.height - insets.top
                - insets.bottom);
        // This recomputes actualRows, actualColumns and the size arrays for the current children
        // before anything reads them; preferred is the grid size without insets.
        layoutSize = preferredLayoutSize(parent);
        preferred = new Dimension(layoutSize.width - insets.left - insets.right,
                layoutSize.height - insets.top - insets.bottom);
        // This must run after preferredLayoutSize and before the loops below, since it enlarges
        // the arrays they read.
        distributeExtra(parent, preferred);
        alignedWidth = 0;
        alignedHeight = 0;

        // A grid larger than the area keeps its natural size and overflows. Otherwise stretching
        // makes it fill the area, so every alignment branch then yields insets.left and
        // insets.top.
        if (preferred.width > rectangle.width) {
            alignedWidth = preferred.width;
        } else {
            alignedWidth = stretch ? rectangle.width : preferred.width;
        }

        if (preferred.height > rectangle.height) {
            alignedHeight = preferred.height;
        } else {
            alignedHeight = stretch ? rectangle.height : preferred.height;
        }

        // Each branch places the grid block within rectangle, and halves use integer division. For
        // example, an area 300 wide with a grid 200 wide gives a left edge of insets.left + 50. An
        // overflowing grid gets a negative offset and spills past the insets.
        if (alignment.equals(strings[4])) {
            alignedLeft = insets.left + (rectangle.width - alignedWidth) / 2;
            alignedTop = insets.top;
        } else if (alignment.equals(strings[11])) {
            alignedLeft = insets.left + (rectangle.width - alignedWidth) / 2;
            alignedTop = insets.top + rectangle.height - alignedHeight;
        } else if (alignment.equals(strings[8])) {
            alignedLeft = insets.left + rectangle.width - alignedWidth;
            alignedTop = insets.top + (rectangle.height - alignedHeight) / 2;
        } else if (alignment.equals(strings[6])) {
            alignedLeft = insets.left;
            alignedTop = insets.top + (rectangle.height - alignedHeight) / 2;
        }

        else if (alignment.equals(strings[9])) {
            alignedLeft = insets.left + rectangle.width - alignedWidth;
            alignedTop = insets.top;
        } else if (alignment.equals(strings[13])) {
            alignedLeft = insets.left;
            alignedTop = insets.top;
        } else if (alignment.equals(strings[12])) {
            alignedLeft = insets.left + rectangle.width - alignedWidth;
            alignedTop = insets.top + rectangle.height - alignedHeight;
        } else if (alignment.equals(strings[7])) {
            alignedLeft = insets.left;
            alignedTop = insets.top + rectangle.height - alignedHeight;
        } else {
            // Any alignment not matched above centres the grid both ways.
            alignedLeft = insets.left + (rectangle.width - alignedWidth) / 2;
            alignedTop = insets.top + (rectangle.height - alignedHeight) / 2;
        }

        // x restarts at the grid's left edge for each row, while y moves down by the row height
        // plus vGap.
        y = alignedTop;
        for (i = 0; i < actualRows; i++) {
            x = alignedLeft;
            cellHeight = rowHeights[i];
            for (j = 0; j < actualColumns; j++) {
                cellWidth = columnWidths[j];
                index = i * actualColumns + j;
                if (index >= components) {
                    break;
                }

                component = parent.getComponent(i * actualColumns
                        + j);
                dimension = component.getPreferredSize();

                // A child with no recorded entry is treated as strings[0], and indexOf returns the
                // first entry for a child listed twice.
                position = this.components.indexOf(component);
                if (position != -1) {
                    constraint = (String) constraints.elementAt(position);
                } else {
                    constraint = strings[0];
                }

                // strings[0] fills the cell. The next nine branches keep the preferred size and
                // pin the child to the centre, an edge or a corner. Three more take the full cell
                // width, and the last two plus the final fallback take the full cell height.
                if (constraint.equals(strings[0])) {
                    component.setBounds(x, y, cellWidth, cellHeight);
                } else if (constraint.equals(strings[2])) {
                    // A child bigger than its cell gets a negative offset; for example, a cell 40
                    // wide with a child 50 wide puts the child at x - 5, overhanging both sides.
                    component.setBounds(
                            x + (cellWidth - dimension.width) / 2,
                            y + (cellHeight - dimension.height) / 2,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[4])) {
                    component.setBounds(
                            x + (cellWidth - dimension.width) / 2, y,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[11])) {
                    component.setBounds(
                            x + (cellWidth - dimension.width) / 2, y
                            + cellHeight - dimension.height,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[8])) {
                    component.setBounds(
                            x + cellWidth - dimension.width,
                            y + (cellHeight - dimension.height) / 2,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[6])) {
                    component.setBounds(x,
                            y + (cellHeight - dimension.height) / 2,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[9])) {
                    component.setBounds(x + cellWidth - dimension.width,
                            y, dimension.width, dimension.height);
                } else if (constraint.equals(strings[13])) {
                    component.setBounds(x, y, dimension.width, dimension.height);
                } else if (constraint.equals(strings[12])) {
                    component.setBounds(x + cellWidth - dimension.width, y
                            + cellHeight - dimension.height, dimension.width,
                            dimension.height);
                } else if (constraint.equals(strings[7])) {
                    component.setBounds(x,
                            y + cellHeight - dimension.height,
                            dimension.width, dimension.height);
                } else if (constraint.equals(strings[1])) {
                    component.setBounds(x, y, cellWidth, dimension.height);
                } else if (constraint.equals(strings[10])) {
                    component.setBounds(x, y + cellHeight - dimension.height,
                            cellWidth, dimension.height);
                } else if (constraint.equals(strings[5])) {
                    component.setBounds(x,
                            y + (cellHeight - dimension.height) / 2, cellWidth,
                            dimension.height);
                } else if (constraint.equals(strings[14])) {
                    component.setBounds(x + cellWidth - dimension.width, y,
                            dimension.width, cellHeight);
                } else if (constraint.equals(strings[3])) {
                    component.setBounds(x, y, dimension.width, cellHeight);
                } else {
                    component.setBounds(x + (cellWidth - dimension.width) / 2,
                            y, dimension.width, cellHeight);
                }

                // x advances by the cell width, not the child's bounds, so cells stay aligned
                // whatever size each child was given.
                x += cellWidth + hGap;
            }

            y += cellHeight + vGap;
            // The loop ends after a partial last row, as in preferredLayoutSize.
            if (index >= components) {
                break;
            }
        }
    }

    // When stretching, spreads the spare space one pixel at a time over the columns and rows.
    private void distributeExtra(Container parent, Dimension size) {
        Insets insets = parent.getInsets();
        int width = parent.getSize().width - insets.left - insets.right;
        int height = parent.getSize().height - insets.top - insets.bottom;
        int preferredWidth = size.width;
        int preferredHeight = size.height;
        // These give the space left for cells after the gaps, both for the container and for the
        // preferred grid. With at least one column, the preferred value equals the sum of the
        // column widths.
        int actualWidth = width - (actualColumns - 1) * hGap;
        int actualHeight = height - (actualRows - 1) * vGap;
        int columnsWidth = preferredWidth - (actualColumns - 1) * hGap;
        int rowsHeight = preferredHeight - (actualRows - 1) * vGap;

        // Without stretching, the arrays stay at their natural sizes.
        if (!stretch) {
            return;
        }

        if (actualWidth > columnsWidth) {
            int i;
            int difference = actualWidth - columnsWidth;
            // For example, 5 spare pixels over 3 columns give passes of +1, +1, +1 and then +1,
            // +1, so the widths grow by 2, 2 and 1. The actualColumns check stops the loop from
            // running forever when there are no columns.
            while (difference > 0 && actualColumns > 0) {
                for (i = 0; i < actualColumns; i++) {
                    columnWidths[i]++;
                    if (--difference <= 0) {
                        break;
                    }
                }
            }
        }

        // Rows share the spare height the same way, with the earliest rows taking any remainder.
        if (actualHeight > rowsHeight) {
            int i;
            int difference = actualHeight - rowsHeight;
            while (difference > 0 && actualRows > 0) {
                for (i = 0; i < actualRows; i++) {
                    rowHeights[i]++;
                    if (--difference <= 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The minimum size is reported as the preferred size, and calling this also recomputes the
     * shared grid arrays.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * The first matching entry is removed from both vectors together so the indexes stay paired,
     * and an unknown component is ignored.
     */
    public void removeLayoutComponent(Component comp) {
        int index = components.indexOf(comp);
        if (index != -1) {
            components.removeElementAt(index);
            constraints.removeElementAt(index);
        }
    }

    /**
     * Alignment and constraint checks share this table. Entry 0 is the default for a missing
     * constraint, and the same index gives the same position at grid level and at cell level.
     */
    private static final String[] strings = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };
}
