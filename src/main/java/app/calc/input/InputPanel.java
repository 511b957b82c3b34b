/*
 * One row of the calculator's expression list. It is a vertical LinearLayout holding a top row
 * (checkbox label, expression field, close and delete buttons), a bottom row (insert and add
 * buttons, result text, help button) and two thin dividers. The constructor builds these views and
 * attaches listeners that route taps to this panel and to the Calculator activity. The panel
 * shares one PanelList with its siblings. delete, addPanelAfter, addPanelBefore and copyPanel
 * change that list, animate the rows that move, then update the static PanelList.selectedIndex and
 * the list's panelCount. evaluate recalculates, then animates the lower screen area in or scrolls
 * to this panel after a delay.
 */
package app.calc.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

public class InputPanel extends LinearLayout {
	public Calculator calc;

	public PanelList panelList;
	public CheckBox checkBox;
	public CalcInputField expressionField;
	public TextView resultView;
	public LinearLayout topRow;
	public LinearLayout bottomRow;
	public Button deleteButton;
	public Button insertButton;
	public ImageButton addButton;
	public ImageButton closeButton;
	public Button helpButton;
	/**
	 * When true, evaluate still recalculates but returns before any result animation or scroll.
	 */
	public boolean isLocked;
	/**
	 * True only while copyPanel runs addPanelAfter, which then slides the new panel in vertically
	 * only.
	 */
	public boolean isRestoring;
	/**
	 * Display density, read once in the constructor and used to turn dp amounts into pixels.
	 */
	public final float density;
	public static int hintColor;
    public static int deletedIndex;         // Used by an input panel to be deleted
    public static boolean deletedLast;      // when the last input panels was deleted
	public LinearLayout topDivider;         // linear layout as horizontal dividing line
	public LinearLayout bottomDivider;
	public boolean isEditing;

	public InputPanel(Context context, PanelList panels){
		super(context);
		
		// The context must be the Calculator activity; any other Context makes this cast throw a
		// ClassCastException.
		calc = (Calculator) context;
		this.panelList = panels;
		this.setOrientation(LinearLayout.VERTICAL);

	    final DisplayMetrics dm = getResources().getDisplayMetrics(); 
        density = dm.density;

        checkBox = new CheckBox(calc);
		expressionField = new CalcInputField(calc);
		resultView = new TextView(calc);
		deleteButton = new Button(calc);
		insertButton = new Button(calc);
		closeButton = new ImageButton(calc);
		addButton = new ImageButton(calc);
		helpButton = new Button(calc);
		topDivider = new LinearLayout(calc);
		bottomDivider = new LinearLayout(calc);
		topRow = new LinearLayout(calc);
		bottomRow = new LinearLayout(calc);	
		
		// checkBox, expressionField, closeButton and deleteButton
		topRow.addView(checkBox);
		topRow.addView(expressionField);
		topRow.addView(closeButton);
		topRow.addView(deleteButton);

		// insertButton, addButton, resultView and helpButton
		bottomRow.addView(insertButton);
		bottomRow.addView(addButton);
		bottomRow.addView(resultView);
		bottomRow.addView(helpButton);

		// The dividers are added after both rows, so in this vertical layout they sit under the
		// bottom row: the light line above the dark one.
		addView(topRow);
		addView(bottomRow);
		
		addView(topDivider);
		addView(bottomDivider);
		
		topRow.setBaselineAligned(false);		
		bottomRow.setBaselineAligned(false);
		this.setBaselineAligned(false);		

        int padShort = Math.round(getResources().getDimension(R.dimen.pad_short));	
        int padMedium = Math.round(getResources().getDimension(R.dimen.pad_med));	
        int padLong = Math.round(getResources().getDimension(R.dimen.pad_long));

		this.setPadding(0, 0, 0, 0);
        topRow.setPadding(0, 0, 0, padLong);
		bottomRow.setPadding(0, 0, 0, padMedium);          
		
		//*******************************************************************

		if (Build.VERSION.SDK_INT < 21) {
	    	Resources rs = Resources.getSystem();
	    	String s1 = "btn_check_holo_light";
	    	String s2 = "drawable";	    	
	    	int resourceId = rs.getIdentifier(s1,s2,"android");
	    	checkBox.setButtonDrawable(resourceId);
	    }
	
		checkBox.setLayoutParams(new LinearLayout.LayoutParams
		  (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.00f));

		float dimen = getResources().getDimension(R.dimen.textSize_ckbExpr);

		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		checkBox.setGravity(Gravity.START | Gravity.TOP);									 
		checkBox.setTextColor(Color.rgb(65, 105, 225)); // blue
		
		checkBox.setText("0.");
		
		//*******************************************************************

		expressionField.setSingleLine(false); // so it can wrap
		expressionField.setLayoutParams(new LinearLayout.LayoutParams
		    (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.00f));

		expressionField.setHint(R.string.expression);
		int clr = getResources().getColor(R.color.textcolor_et_expr);
		expressionField.setTextColor(clr);
	
		hintColor = getResources().getColor(R.color.hint_color);
		expressionField.setHintTextColor(hintColor); // hint text color
		// all input type bits except auto-correct
		expressionField.setInputType(~InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		
		//*******************************************************************

		expressionField.setClickable(true);		
		expressionField.hideSoftKeyboard();
		
		//*******************************************************************

		int pixelWidth = Math.round(getResources().getDimension(R.dimen.width_btStore) - 12*density);
			
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
	    				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);	    
	    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams
	    	    		(pixelWidth, 34, 0.0f);
	    	    		
	    lp.gravity = Gravity.TOP;
 
	    lp.leftMargin = 8;
	    lp.rightMargin = 4;
	    closeButton.setLayoutParams(lp);
	    deleteButton.setLayoutParams(deleteButtonParams);
	    
	    closeButton.setImageResource(R.drawable.ic_close_red_24dp);
	    closeButton.setBackgroundResource(R.drawable.expr_bgcolor_default);

	    closeButton.setPadding(4, 0, 4, padShort);
	    deleteButton.setVisibility(View.GONE);
	    insertButton.setVisibility(View.GONE);
	    closeButton.setVisibility(View.VISIBLE);    
	    
		//*******************************************************************
		
		LinearLayout.LayoutParams lp_addBt = new LinearLayout.LayoutParams
	    				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);

	    // The add and insert buttons share this one LayoutParams object, pinned to the bottom of
	    // their row.
	    lp_addBt.gravity = Gravity.BOTTOM;
 
	    addButton.setLayoutParams(lp_addBt);
	    insertButton.setLayoutParams(lp_addBt);
	    
	    addButton.setImageResource(R.drawable.ic_add_blue_24dp);
	    addButton.setBackgroundResource(R.drawable.expr_bgcolor_default);

	    addButton.setPadding(6, 2, 6, 2);

		//*******************************************************************

		deleteButton.setText(R.string.delete);
		deleteButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		
		deleteButton.setTextColor(Color.rgb(156, 0, 0));
		dimen = getResources().getDimension(R.dimen.textSize_btDelete);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		
		deleteButton.setPadding(0, 0, 0, 0);
		deleteButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		
		insertButton.setText(Calculator.toSpanned("<b>+.</b>"));
		insertButton.setTextColor(Color.rgb(65, 105, 225));
		insertButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		
		dimen = getResources().getDimension(R.dimen.textSize_btInsert);
		insertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		
		insertButton.setPadding(0,0,0,0);
				
		//*******************************************************************

		resultView.setLayoutParams(new LinearLayout.LayoutParams
				(0, LinearLayout.LayoutParams.WRAP_CONTENT, 99f));		

		resultView.setGravity(Gravity.CENTER);
		resultView.setText("..."); // sets initial text of output field
		resultView.setTextColor(getResources().getColor(R.color.textcolor_tv_result));		
		
		resultView.setClickable(true);

		resultView.setBackgroundResource(R.drawable.result_bgcolor_default);  // background color of output row
	
		resultView.setPadding(padShort,padMedium,padMedium,padShort);
				
		//*******************************************************************

		int helpButtonWidth = Math.round(getResources().getDimension(R.dimen.width_btStore));
		// The help button height is 94% of its width, truncated, e.g. 50 px wide gives 47 px high.
		int helpButtonHeight = (int) (0.94*Math.round(getResources().getDimension(R.dimen.width_btStore)));
		
		helpButton.setLayoutParams(new LinearLayout.LayoutParams
	    				(helpButtonWidth, helpButtonHeight));	
		
		helpButton.setText("?");
		helpButton.setTextColor(Color.WHITE);
		helpButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		
		dimen = getResources().getDimension(R.dimen.text_size_bt_store);
		helpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		
		helpButton.setPadding(0,0,0,0);
		
		//*******************************************************************

		topDivider.setLayoutParams(new LinearLayout.LayoutParams(
				  LayoutParams.MATCH_PARENT, (int) (0.5 + 1*density) ));

		bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(
			      LayoutParams.MATCH_PARENT, (int) (0.5 + 1*density) ));

		topDivider.setBackgroundColor(Color.argb(50, 225, 225, 225));
		bottomDivider.setBackgroundColor(Color.argb(50, 0, 0, 0));

		//*******************************************************************
	
		if (Calculator.isLandscape) {
			expressionField.setTextSize(calc.exprTextSizeLand);
			resultView.setTextSize(calc.resultTextSizeLand);
		} else {
			expressionField.setTextSize(calc.exprTextSizePort);
			resultView.setTextSize(calc.resultTextSizePort);
		}

		// A delta of 0 leaves the stored sizes unchanged and reapplies them to every panel already
		// in the list. This panel is not yet in it.
		changeTextSize(0);

		expressionField.addTextChangedListener(new ExprTextWatcher(this));

		// Each control gets its own listener object holding this panel, and most also hold the
		// Calculator, so taps act on this row.
		expressionField.setOnClickListener(new PanelClickListener(this));

		checkBox.setOnCheckedChangeListener(new GraphSelectListener(this)); 
			
		expressionField.setOnLongClickListener(new PanelSelectLongClick(this));
				

		//*******************************************************************
		
		closeButton.setOnClickListener(new RowDeleteClick(this));
		deleteButton.setOnClickListener(new ResetClickListener(this, calc));
		closeButton.setOnLongClickListener(new DeleteRetrieveLongClick(this, panels, calc));
		deleteButton.setOnLongClickListener(new RestoreDeletedLongClick(this, panels, calc));
		
		addButton.setOnClickListener(new AddPanelClick(this, calc));
		insertButton.setOnClickListener(new RowAddClick(this, calc));
			
		helpButton.setOnClickListener(new EqualsAnswerClick(this, calc));

		insertButton.setOnLongClickListener(new RowCopyLongClick(this, calc));
		addButton.setOnLongClickListener(new PanelLongClickListener(this, calc));
		helpButton.setOnLongClickListener(new PanelZoomOutLongClick(this, calc));
		resultView.setOnLongClickListener(new RowSelectLongClick(this, calc));

	} // end of constructor

	/**
	 * Returns true when calc.validateInterval rejects the right-hand side of the expression.
	 * ExprTextWatcher uses this to uncheck the checkbox.
	 */
	public boolean isUnsolvable() {

		// trims the expression to be evaluated
		String workingExpression = getTrimmedText(expressionField);

		// keeps only the part to the right of the first equals sign
		int equalsIndex = workingExpression.indexOf("=");
		// With no '=', indexOf returns -1 and substring(0) keeps the whole text; 'y=x+1' becomes
		// 'x+1'.
		workingExpression = workingExpression.substring(equalsIndex + 1);

		boolean intervalValid = calc.validateInterval(workingExpression);

		if (intervalValid)
			return false;

		return true;
	}
		
	// returns the trimmed text of the field, or an empty string
	public static String getTrimmedText(CalcInputField et) {
		String str = "";
		Editable editable = et.getText();
		if (editable != null)
			str = et.getText().toString().trim();
		return str;

	}

	/**
	 * Removes this panel with slide animations, remembers its text and position for restoring,
	 * then picks the next selected panel and focuses it. It refuses with a toast when this is the
	 * only panel, so the list never becomes empty.
	 */
	public final void delete() {

		if (panelList.size() == 1) {
			Toast.makeText(calc,
					"The only one remaining input panel cannot be deleted.",
					Toast.LENGTH_LONG).show();
			return;
		}

		deletedLast = false;
		int nextIndex;

		// remembers the text of the deleted panel
		Calculator.deletedPanelText = getTrimmedText(expressionField);

		int panelIndex = panelList.indexOf(this);
		// deletedIndex and deletedLast are static, so they hold the most recent deletion across
		// all panels.
		deletedIndex = panelIndex;

		// The size is read before the panel is hidden, because the animations need its on-screen
		// dimensions.
		int panelWidth = getWidth();

		int panelHeight = getHeight();

		// For any panel except the last: after removal, every panel from panelIndex onward has
		// moved up one slot and slides up from panelHeight into place.
		if (panelIndex != panelList.size() - 1) {
			panelList.remove(this);

			this.setVisibility(LinearLayout.GONE);

			TranslateAnimation slideLeft = new TranslateAnimation(0, -panelWidth, 0, 0);
			slideLeft.setDuration(400);
			slideLeft.setFillAfter(false);
			startAnimation(slideLeft);

			// After removal, size - panelIndex panels sit at or past the old position. For
			// example, deleting index 1 of 4 leaves 3 panels and animates indices 1 and 2.
			InputPanel[] otherPanels = new InputPanel[panelList.size() - panelIndex];
			TranslateAnimation translateUp;

			for (int i = 0; i < otherPanels.length; i++) {
				try {
					otherPanels[i] = panelList.get(i + panelIndex);
					translateUp = new TranslateAnimation(0, 0, panelHeight, 0);
					translateUp.setDuration(400);
					translateUp.setFillAfter(false);
					otherPanels[i].startAnimation(translateUp);
				} catch (ArrayIndexOutOfBoundsException e) {
					panelList.refresh();
					break;
				}
			}

		} else {

			// For the last panel: it slides left, shifted up by half its height, and no panel
			// below it needs to move.
			TranslateAnimation slideLeft = new TranslateAnimation(0, -panelWidth, -panelHeight / 2f, -panelHeight / 2f);

			slideLeft.setDuration(400);
			slideLeft.setFillAfter(false);
			startAnimation(slideLeft);

			panelList.remove(this);

			setVisibility(LinearLayout.GONE);
			// The deleted slot no longer exists, so deletedIndex points at the new last panel;
			// deleting index 3 of 4 stores 2.
			deletedIndex--;
			deletedLast = true;
		}

		// reenumerate views
		panelList.renumberPanels();

		// automatically sets selected item
		if (panelIndex == panelList.size())
			nextIndex = panelIndex - 1;
		else
			nextIndex = panelIndex;

		// nextIndex stays inside the shrunken list. Deleting index 2 of 3 leaves size 2 and gives
		// nextIndex 1; deleting index 0 of 3 keeps nextIndex 0.
		if (nextIndex == -1)
			nextIndex = 0;

		panelList.selectedIndex = nextIndex;

		// requests focus for the field at the specified index
		panelList.get(nextIndex).expressionField.requestFocus();
		
		// panelCount is a separate counter, kept in step by hand with each add and delete, not
		// read from size().
		panelList.panelCount--;

	}

	/**
	 * Copies this panel's expression into a new panel right after it. isRestoring must be set
	 * before addPanelAfter runs and cleared afterward. The text goes to the panel at
	 * selectedIndex, which addPanelAfter has just set to the new panel.
	 */
	public void copyPanel(){
		isRestoring = true;
		Editable savedText = expressionField.getText();
		addPanelAfter();
		
		// sets the text for the active item
		panelList.get(PanelList.selectedIndex).expressionField.setText(savedText);
		isRestoring = false;
	}

	// puts this panel back to a new panel's state: unchecked, no expression and no result
	public void resetPanel() {
		checkBox.setChecked(false);
		expressionField.setText("");
		resultView.setText("...");
	}
	
	/**
	 * Inserts a fresh panel right after this one and rebuilds the container so child views follow
	 * list order. The new panel slides in from the right and above, and the later panels slide
	 * down. Then the new panel is selected and focused.
	 */
	public void addPanelAfter() {

		int addIndex = panelList.indexOf(this);
		final int width = getWidth();
		final int height = getHeight();

		InputPanel newPanel = new InputPanel(calc, panelList);
		panelList.add(addIndex + 1, newPanel);
		panelList.refresh();
		
		TranslateAnimation ta = new TranslateAnimation(width, 0, -height, 0);;
		if (isRestoring){
			ta = new TranslateAnimation(0, 0, -height, 0);
		}
		ta.setDuration(400);
		ta.setFillAfter(false);
		newPanel.startAnimation(ta);
		
		InputPanel[] otherPanels = new InputPanel[panelList.size() - addIndex];
		TranslateAnimation translateDown = new TranslateAnimation(0, 0, -height, 0);

		translateDown.setDuration(400);
		translateDown.setFillAfter(false);

		// This panel is at addIndex and the new one at addIndex + 1, so starting at i = 2 animates
		// only the panels after the new one. All of them share one animation object.
		for (int i = 2; i < otherPanels.length; i++) {
			otherPanels[i] = panelList.get(i + addIndex);
			otherPanels[i].startAnimation(translateDown);
		}		
		
		Calculator.inputPane.requestLayout();

		newPanel.expressionField.setTextColor(Calculator.currentExprTextColor);

		newPanel.setRandomHint();

		// sets selected row
		PanelList.selectedIndex = addIndex + 1;
		
		// request to focus the newly created field
		newPanel.expressionField.requestFocus();

		panelList.panelCount++;
	}

	// adds a panel before the current one
	public void addPanelBefore() {

		int addIndex = panelList.indexOf(this);
		final int width = getWidth();
		final int height = getHeight();

		InputPanel newPanel = new InputPanel(calc, panelList);

		// When the last deletion removed the final panel, the new panel goes after this one
		// instead of before it.
		if (deletedLast)
			panelList.add(addIndex + 1, newPanel); 
		else panelList.add(addIndex, newPanel);
		panelList.refresh();

		TranslateAnimation ta = new TranslateAnimation(-width, 0, 0, 0);
		ta.setDuration(400);
		ta.setFillAfter(false);
		newPanel.startAnimation(ta);

		InputPanel[] otherPanels = new InputPanel[panelList.size() - addIndex];
		TranslateAnimation translateDown = new TranslateAnimation(0, 0, -height, 0);
		translateDown.setDuration(400);
		translateDown.setFillAfter(false);

		// Starting at i = 1 animates this panel, now pushed to addIndex + 1, and every panel after
		// it.
		for (int i = 1; i < otherPanels.length; i++) {
			otherPanels[i] = panelList.get(i + addIndex);
			otherPanels[i].startAnimation(translateDown);
		}		
		Calculator.inputPane.requestLayout();

		newPanel.setRandomHint();

		// selects the new panel, as addPanelAfter does
		PanelList.selectedIndex = panelList.indexOf(newPanel);

		panelList.panelCount++;

	}
	
	/**
	 * Selects this panel, clears its error, shows the log panel, resets the keypad, vibrates for
	 * 70 ms and recalculates. A locked panel stops there. Otherwise the result area animates in,
	 * or the scroll to this panel runs after 100 ms.
	 */
	public void evaluate(){
		PanelList.selectedIndex = panelList.indexOf(this);
		expressionField.setError(null);                    
		calc.showExpLogPanel();
		calc.resetKeypad();

		calc.vibrate(70);
		calc.recalculate();

		if (isLocked)
			return;

		if (InputScrollView.animateResults)
			animateResultIn();
		else {
			runDelayed(100);
		}
	}

	/**
	 * Posts a ScrollToPanelRunnable on a new Handler bound to the calling thread's Looper, so it
	 * must be called on a thread that has one, such as the UI thread.
	 */
	public void runDelayed(int delayDuration) {
		new Handler().postDelayed(new ScrollToPanelRunnable(this),
				delayDuration);
	}

	/**
	 * Builds a hint such as '[3, 5]  [H]   _ 4'. The first two values come from ceil(6 * random):
	 * 1 to 6, or 0 only if random returns exactly 0. Then comes H or T with even odds, then the
	 * panel count from size().
	 */
	public void setRandomHint() {
		int a = (int) Math.ceil(6 * Math.random());
		int b = (int) Math.ceil(6 * Math.random());

		char r = (Math.round(Math.random()) == 0) ? 'H' : 'T';
		String hintText = "[" + a + ", " + b + "]  [" + r + "]   _ "
				+ panelList.size();
		expressionField.setHint(hintText);
	}

	/**
	 * Adds delta to the Calculator's stored sizes for the current orientation, then applies those
	 * sizes to every panel in the list. A long press passes 1, growing them by one unit.
	 */
	public void changeTextSize(int delta) {
		int max = panelList.size();
		if (Calculator.isLandscape) {
			calc.exprTextSizeLand += delta;
			calc.resultTextSizeLand += delta;
			for (int i = 0; i < max; i++) {
				panelList.get(i).expressionField.setTextSize(calc.exprTextSizeLand);
				panelList.get(i).resultView.setTextSize(calc.resultTextSizeLand);
			}
		} else {
			calc.exprTextSizePort += delta;
			calc.resultTextSizePort += delta;
			for (int i = 0; i < max; i++) {
				panelList.get(i).expressionField.setTextSize(calc.exprTextSizePort);
				panelList.get(i).resultView.setTextSize(calc.resultTextSizePort);
			}
		}
	}

	/**
	 * Slides the area below the input window in over 250 ms and keeps it in place with fillAfter.
	 * During back handling it also rises from below by its own height. DelayedShowPanelRunnable is
	 * posted 500 ms later.
	 */
	public void animateResultIn() {

		if (Calculator.isLandscape) {
			runDelayed(100);
			return;
		}
		if (calc.belowInputWindowLayout.getVisibility() == View.VISIBLE) {
			runDelayed(100);
			return;
		}

		calc.belowInputWindowLayout.setBackgroundColor(calc.backgroundColor);

		// The area below the input window slides in from the left by screenWidthPx pixels. In
		// landscape, or when that area is already visible, only the delayed scroll runs.
		int translationX = -Calculator.screenWidthPx;

		Animation animation = new TranslateAnimation(translationX, 0, 0, 0);

		if (calc.isBackHandling) {
			int translationY = calc.belowInputWindowLayout.getHeight();
			animation = new TranslateAnimation(translationX, 0, translationY, 0);
		}

		animation.setDuration(250);
		animation.setFillAfter(true);
		calc.belowInputWindowLayout.startAnimation(animation);
		
        new Handler().postDelayed(new DelayedShowPanelRunnable(this), 500);

	}	
	
}
