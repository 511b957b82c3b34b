/*
 * When run, turns the add button of the InputPanel given at construction back on.
 */
package app.calc.input;

public final class RowEnableRunnable implements Runnable {
    public final InputPanel row;

    public RowEnableRunnable(InputPanel row) {
        this.row = row;
    }

    @Override
    public final void run() {
        row.addButton.setEnabled(true);
    }
}
