/*
 * Holds the dense rows by cols array and the steps of elimination. getColumn feeds findPivot,
 * swapRows moves the chosen row into place, and eliminate zeroes an entry using the pivot row.
 * Callers drive the loop and keep indices within rows and cols.
 */
package app.calc.input;

/**
 * A labelled matrix of doubles with the row operations of Gauss–Jordan elimination. When
 * augmented is true, the last column holds the right-hand side.
 */
public class Matrix {

    public String label;

    public int rows;

    public int cols;

    public double[][] data;

    public boolean augmented = false;

    public Matrix(String label, int rows, int cols) {
        this.label = label;
        this.rows = rows;
        this.cols = cols;
        this.data = new double[rows][cols];
    }

    // Copies the values, so later row operations leave the source array unchanged.
    public void setValues(double[][] values) {
        for (int r = 0; r < rows; r++) {
            System.arraycopy(values[r], 0, data[r], 0, cols);
        }
    }

    public double[] getColumn(int col) {
        double[] column = new double[rows];
        for (int r = 0; r < rows; r++) {
            column[r] = data[r][col];
        }
        return column;
    }

    // Row from fromRow on with the largest magnitude in the column, or -1 if all are zero.
    public static int findPivot(double[] column, int fromRow) {
        int pivot = -1;
        // Because largest starts at 0 and the test is strictly greater, zero entries never qualify
        // and the first of equal magnitudes wins. For example, column {0, -3, 3} from row 0 gives
        // 1.
        double largest = 0.0;
        for (int r = fromRow; r < column.length; r++) {
            if (Math.abs(column[r]) > largest) {
                largest = Math.abs(column[r]);
                pivot = r;
            }
        }
        return pivot;
    }

    public void swapRows(int row1, int row2) {
        double[] temp = data[row1];
        data[row1] = data[row2];
        data[row2] = temp;
    }

    // Subtracts a multiple of pivotRow from targetRow so that data[targetRow][col] becomes zero.
    public void eliminate(int targetRow, int pivotRow, int col) {
        // data[pivotRow][col] must be nonzero, or the factor becomes infinite or NaN. With target
        // [4, 2] and pivot [2, 1] at col 0, the factor is 2 and the target becomes [0, 0].
        double factor = data[targetRow][col] / data[pivotRow][col];
        for (int c = 0; c < cols; c++) {
            data[targetRow][c] -= factor * data[pivotRow][c];
        }
    }
}
