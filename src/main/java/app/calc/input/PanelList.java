/*
 * An ArrayList of InputPanels that also owns the views showing them. panelContainer stacks the
 * panels inside outerLayout, above a navigation bar with previous, reset and next buttons. List
 * changes don't reach the screen until refresh() rebuilds the container in list order and
 * renumbers the checkbox labels. selectedIndex is static, so every list shares it, while
 * panelCount is a counter that the panels adjust on add and delete.
 */
package app.calc.input;

import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

import java.util.ArrayList;

public class PanelList extends ArrayList<InputPanel> {
	public final LinearLayout panelContainer;
	public int panelCount;
	public static int selectedIndex;
	public LinearLayout navBar;
	public Button prevButton;
	public Button nextButton;
	public LinearLayout outerLayout;
	public Calculator calc;
	
	public static boolean isVertical = true, isHorizontal = true;

	public PanelList(Calculator calc, int panelCount) {

		this.calc = calc;
		
		this.panelCount = panelCount;

		prevButton = new Button(calc);
		nextButton = new Button(calc);
		Button resetButton = new Button(calc);

		// Landscape uses left/right arrows with 2 dp side padding, portrait uses up/down arrows
		// with 4 dp, each rounded to pixels. For example, densityScale 1.5 gives 3 px or 6 px.
		if (Calculator.isLandscape) {
			prevButton.setText("\u2190");
			nextButton.setText("\u2192");
			int need = (int) (0.5+2*Calculator.densityScale);
			prevButton.setPadding(need, 0, need, 0);
			need = (int) (0.5+2*Calculator.densityScale);
			nextButton.setPadding(need, 0, need, 0);
		} else {
			prevButton.setText("\u2191");
			nextButton.setText("\u2193");
			int need = (int) (0.5+4*Calculator.densityScale);
			prevButton.setPadding(need, 0, need, 0);
			need = (int) (0.5+4*Calculator.densityScale);
			nextButton.setPadding(need, 0, need, 0);
		}

		resetButton.setText(R.string.Reset);
		prevButton.setTextSize(24); 
		nextButton.setTextSize(24); 
		resetButton.setTextSize(18); 

		outerLayout = new LinearLayout(calc);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		panelContainer = new LinearLayout(calc);
		panelContainer.setOrientation(LinearLayout.VERTICAL);
		navBar = new LinearLayout(calc);
		navBar.setOrientation(LinearLayout.HORIZONTAL);
		navBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		navBar.addView(prevButton);
		navBar.addView(resetButton);
		navBar.addView(nextButton);

		outerLayout.addView(panelContainer);
		outerLayout.addView(navBar);

		prevButton.setOnClickListener(new PrevPanelClickListener(this));

		nextButton.setOnClickListener(new NextPanelClickListener(this));

		resetButton.setOnClickListener(new ResetPanelsClickListener(this));

		// Panels are created before refresh, so each constructor sees only the panels already
		// added.
		for (int i = 0; i < panelCount; i++)
			this.add(new InputPanel(calc, this));

		refresh();
	}

	// splits the screen side by side by layout weight
	public void setHorizontalLayout() {
		calc.calcLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT, calc.inputWindowWeight));
		calc.bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT, calc.otherAreaWeight));
		isHorizontal = true;
	}

	// stacks the screen parts vertically by layout weight and stores the
	// height of the input window
	public void setVerticalLayout() {
		calc.inputWindowLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, calc.inputWindowWeight));
		calc.belowInputWindowLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0,
						calc.otherAreaWeight));
		// The height is read right after the new LayoutParams are set, before the next layout
		// pass, so it is the height from the last completed layout.
		calc.inputWindowHeight = calc.inputWindowLayout.getHeight();
		isVertical = true;
	}

	// numbers the checkbox labels of all panels
	public void renumberPanels() {
		for (InputPanel panel : this) {
			// indexOf + 1 gives 1-based labels such as '1. ' and '2. '; the lookup scans the list
			// once for each panel.
			String labelText = indexOf(panel) + 1 + ". ";
			panel.checkBox.setText(labelText);
		}
	}
	
	public void refresh() {
		panelContainer.removeAllViews();
		
		for (InputPanel panel : this)
			panelContainer.addView(panel);
		
		// trimToSize only shrinks the backing array; contents and order stay unchanged.
		trimToSize();
		
		renumberPanels();
	}

}
