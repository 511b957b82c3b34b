/*
 * A click on the bound view calls delete on the InputPanel given at construction.
 */
package app.calc.input;

import android.view.View;

public final class RowDeleteClick implements View.OnClickListener {
    public final InputPanel row;

    public RowDeleteClick(InputPanel row) {
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        row.delete();
    }
}
