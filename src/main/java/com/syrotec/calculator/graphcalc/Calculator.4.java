package com.syrotec.calculator.graphcalc;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h;
import app.calc.input.CalcInputField;
import app.calc.input.ExpressionSolver;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

import java.util.ArrayList;

public class Calculator extends h {

  /**
   * Static, so the value is shared by all instances. insertAC treats mode 2 differently when
   * inserting t.
   */
  public static int graphMode=1;
  public static int activeTextColor;
  public static boolean isJforI;
  public int defaultTextColor,stoColor,advColor,bottomMargin,numColor,epiColor,varColor;
  public int functionCount,columnIndex,expColor,trigColor,invTrigColor,hypColor,invHypColor,degColor;
  public static int currentExprTextColor;
  public boolean invXMode;
  public float scale;
  public String selectedBackground, colorHex;
  public int colorSchemeId;
  public String greenHex="008700";
  public String fLabelHtml="<html><font color=#"+greenHex+">f(0) = </font>";
  public String pLabelHtml="<html><font color=#"+greenHex+">p(0) = </font>";
  public boolean blendDisplayColor=false;
  public ArrayList<String> stringList;

  public PanelList expressionList;

  // layout elements
  public TextView display;  /* TextView is a subclass of android.view.View
                             * that displays just text to the user. */
  public CalcInputField input;
  public TextView activeDisplay;

  /**
   * Recomputes every color field from resources, the blend flag and the chosen scheme. It then
   * pushes the colors to the expression panels and the keypad. Every id looked up below must exist
   * in the current layout.
   */
  public void applyColorScheme(){

    Resources res=getResources();

    // In blended mode the result text is white. Black backgrounds also get opaque white expression
    // text.
    if(blendDisplayColor){
      activeTextColor=Color.WHITE;
      colorHex=greenHex;
      // A switch on a String throws NullPointerException if selectedBackground is null, so it must
      // be set whenever blendDisplayColor is true.
      switch(selectedBackground){
        case "blackPlain":
        case "black":
          currentExprTextColor=Color.argb(0xff,0xff,0xff,0xff);
          break;
        default:
          currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
          break;
      }
    }
    else {
      currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
      activeTextColor=res.getColor(R.color.textcolor_tv_result);
      colorHex=greenHex;
    }

    defaultTextColor=res.getColor(R.color.textcolor_bt_insert);
    stoColor=res.getColor(R.color.textcolor_sto);
    advColor=res.getColor(R.color.textcolor_adv);
    // This starts as the insert-button color. Only the blue, slate blue, green, violet and pink
    // schemes replace it.
    bottomMargin=defaultTextColor;
    numColor=res.getColor(R.color.textcolor_num);
    epiColor=res.getColor(R.color.textcolor_epi);
    varColor=res.getColor(R.color.textcolor_var);
    functionCount=res.getColor(R.color.textcolor_operators);
    columnIndex=res.getColor(R.color.textcolor_paran);
    expColor=res.getColor(R.color.textcolor_exp);
    trigColor=res.getColor(R.color.textcolor_trig);
    invTrigColor=res.getColor(R.color.textcolor_inv_trig);
    hypColor=res.getColor(R.color.textcolor_hyp);
    invHypColor=res.getColor(R.color.textcolor_inv_hyp);
    degColor=res.getColor(R.color.textcolor_deg);

    // The scheme branches run after the resource defaults, so each one only overrides the colors
    // it names. Colors it leaves alone keep their resource values.
    if(colorSchemeId==R.id.mnBlackScheme){
      if(blendDisplayColor){
        // The black scheme differs only in expression text color, and only when blended.
        currentExprTextColor=Color.rgb(0xe0,0xe0,0x42); // pastel yellow
      }
      else{
        currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
      }
    }
    else if(colorSchemeId==R.id.rbBlueScheme){
      bottomMargin=res.getColor(R.color.dark_blue);
      columnIndex=Color.rgb(0x5a,0x5a,0x5a); // dark gray
      varColor=Color.rgb(0x00,0x00,0xff); // blue
      hypColor=Color.rgb(0xe1,0xe1,0xe1); // light gray
      invHypColor=Color.rgb(0x00,0xff,0xff); // cyan
    }
    else if(colorSchemeId==R.id.rbSlateBlueScheme){
      bottomMargin=res.getColor(R.color.dark_blue);
      varColor=Color.rgb(0x00,0x00,0xff); // blue
      hypColor=Color.rgb(0xe1,0xe1,0xe1); // light gray
      invHypColor=Color.rgb(0x00,0xff,0xff); // cyan
    }
    else if(colorSchemeId==R.id.rbGreenScheme){
      bottomMargin=Color.rgb(0x00,0xc9,0xc9);
      epiColor=Color.rgb(0x00,0xc0,0xc0);
      // The green scheme switches the label color only in blended mode. Violet and pink always
      // switch it.
      if(blendDisplayColor){
        colorHex="660000";
      }
    }
    else if(colorSchemeId==R.id.rbVioletScheme){
      stoColor=Color.rgb(0xe7,0xa2,0x5a);
      // Alpha 0xb1 gives translucent black, so the key background shows through the text.
      bottomMargin=Color.argb(0xb1,0x00,0x00,0x00);
      advColor=Color.argb(0xdb,0xff,0xff,0xff);
      columnIndex=Color.rgb(0x5a,0x5a,0x5a); // dark gray
      numColor=Color.argb(0x63,0x00,0x00,0x00);
      epiColor=Color.argb(0x4b,0x00,0x00,0x00);
      functionCount=Color.argb(0xae,0xff,0xff,0xff);
      varColor=Color.argb(0xae,0xff,0xff,0xff);
      expColor=Color.argb(0xd2,0xff,0xff,0xff);
      trigColor=Color.argb(0xb4,0xff,0xff,0xff);
      hypColor=Color.argb(0xae,0xff,0xff,0xff);
      invHypColor=Color.argb(0xff,0x00,0xff,0xff); // cyan
      colorHex="660000";
    }
    else if(colorSchemeId==R.id.rbPinkScheme) {
      stoColor = Color.rgb(0xf1, 0x3e, 0x5c);
      bottomMargin = Color.argb(0xb1, 0x00, 0x00, 0x00);
      advColor = Color.argb(0xdb, 0xff, 0xff, 0xff);
      columnIndex = Color.rgb(0x5a, 0x5a, 0x5a); // dark gray
      numColor = Color.argb(0x63, 0x00, 0x00, 0x00);
      epiColor = Color.argb(0x4b, 0x00, 0x00, 0x00);
      functionCount = Color.argb(0xae, 0xff, 0xff, 0xff);
      varColor = Color.argb(0xae, 0xff, 0xff, 0xff);
      expColor = Color.argb(0xd2, 0xff, 0xff, 0xff);
      trigColor = Color.argb(0xb4, 0xff, 0xff, 0xff);
      hypColor = Color.argb(0xae, 0xff, 0xff, 0xff);
      invHypColor = Color.argb(0xff, 0x00, 0xff, 0xff); // cyan
      colorHex="660000";
    }
    else{  // any other scheme: all white
      defaultTextColor=Color.argb(255,255,255,255);
      stoColor=Color.argb(255,255,255,255);
      advColor=Color.argb(255,255,255,255);
      bottomMargin=Color.argb(255,255,255,255);
      numColor=Color.argb(255,255,255,255);
      epiColor=Color.argb(255,255,255,255);
      varColor=Color.argb(255,255,255,255);
      functionCount=Color.argb(255,255,255,255);
      columnIndex=Color.argb(255,255,255,255);
      expColor=Color.argb(255,255,255,255);
      trigColor=Color.argb(255,255,255,255);
      invTrigColor=Color.argb(255,255,255,255);
      hypColor=Color.argb(255,255,255,255);
      invHypColor=Color.argb(255,255,255,255);
      degColor=Color.argb(255,255,255,255);
    }

    // First part: apply the color defaults
    InputPanel firstPanel = expressionList.get(0);
    firstPanel.helpButton.setTextColor(res.getColor(R.color.textcolor_sto));

    // The labels are rebuilt here because colorHex is final only after the scheme branches. The
    // field initializers used greenHex.
    fLabelHtml="<html><font color=#"+colorHex+">f(0) = </font>";
    pLabelHtml="<html><font color=#"+colorHex+">p(0) = </font>";

    // Second part: use the defaults for every expression
    for (int i=0;  i<expressionList.size(); i++) {
      InputPanel ip=expressionList.get(i);
      ip.expressionField.setTextColor(currentExprTextColor);
      // The checkbox text color does not depend on the scheme: translucent blue with alpha 0xa2.
      ip.checkBox.setTextColor(Color.argb(0xa2,0x00,0x00,0xff));
      ip.helpButton.setTextColor(stoColor);
    }
    for( int i=0;  i<expressionList.size();  i++ ){
      InputPanel ip=expressionList.get(i);
      CharSequence buttonLabel=expressionList.get(i).helpButton.getText();
      CharSequence resultText=ip.resultView.getText();
      // indexOf returns -1 when the result has no "=". The label is then empty and the whole text
      // stays uncolored. Example: "f(0) = 5" gives equalsIndex 5, label "f(0) =" and rest " 5".
      int equalsIndex=resultText.toString().indexOf("=");
      // The plain color is set first so that the "?" check below can override it for that panel.
      ip.resultView.setTextColor(activeTextColor);
      String labelStr= resultText.toString().substring(0,equalsIndex+1);
      String copyStr= resultText.toString().substring(equalsIndex+1);
      String colorFormattedString= "<html><font color=#"+colorHex+">"+labelStr+"</font>"+copyStr;
      ip.resultView.setText(toSpanned(colorFormattedString));
      // A "?" on the help button marks the panel: its result turns gray and the button turns red,
      // overriding stoColor from the previous loop.
      if(buttonLabel.toString().contains("?")){
        ip.resultView.setTextColor(Color.rgb(0x82,0x82,0x82)); // gray
        ip.helpButton.setTextColor(Color.RED);
      }
    }

    ((TextView)findViewById(R.id.btRCL)).setTextColor (stoColor);
    ((TextView)findViewById(R.id.btRCL_encl)).setTextColor (stoColor);
    ((TextView)findViewById(R.id.btLP)).setTextColor (columnIndex);
    ((TextView)findViewById(R.id.btRP)).setTextColor (columnIndex);
    ((TextView)findViewById(R.id.btComma)).setTextColor (columnIndex);
    ((TextView)findViewById(R.id.btSemicol)).setTextColor (columnIndex);
    ((TextView)findViewById(R.id.btGraph)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btSolve)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btValues)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btDf)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btIntegral)).setTextColor (advColor);

    ((TextView)findViewById(R.id.btGraphPlus)).setTextColor (bottomMargin);
    ((TextView)findViewById(R.id.btIntersection_2Fns)).setTextColor (bottomMargin);
    ((TextView)findViewById(R.id.btX)).setTextColor (varColor);
    ((TextView)findViewById(R.id.btT)).setTextColor (varColor);
    ((TextView)findViewById(R.id.btTheta)).setTextColor (varColor);

    ((TextView)findViewById(R.id.bt1)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt2)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt3)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt4)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt5)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt6)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt7)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt8)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt9)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt0)).setTextColor (numColor);
    ((TextView)findViewById(R.id.btPt)).setTextColor (numColor);

    ((TextView)findViewById(R.id.btE)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btPi)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btI)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btCis)).setTextColor (trigColor);

    ((TextView)findViewById(R.id.btPlus)).setTextColor (functionCount);
    ((TextView)findViewById(R.id.btMultiply)).setTextColor (functionCount);
    ((TextView)findViewById(R.id.btMinus)).setTextColor (functionCount);
    ((TextView)findViewById(R.id.btDiv)).setTextColor (functionCount);
    ((TextView)findViewById(R.id.btPower)).setTextColor (functionCount);

    ((TextView)findViewById(R.id.btExp)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLog)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btSqrt)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btFactorial)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btRound)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btCeil)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btAbs)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLn)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLog2)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btCbrt)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btGammma)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btPsi)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btFloor)).setTextColor (expColor);

    ((TextView)findViewById(R.id.cbInvX)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.cbInv)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.cbHyp)).setTextColor(hypColor);
    // The degree toggles show degColor only while ExpressionSolver.useDegrees is set, and numColor
    // otherwise.
    if(ExpressionSolver.useDegrees){
      ((TextView)findViewById(R.id.tglRadDeg)).setTextColor(degColor);
      ((TextView)findViewById(R.id.tglRadDegX)).setTextColor(degColor);
    }else{
      ((TextView)findViewById(R.id.tglRadDeg)).setTextColor(numColor);
      ((TextView)findViewById(R.id.tglRadDegX)).setTextColor(numColor);
    }
    ((TextView)findViewById(R.id.btSin)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCos)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btTan)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCsc)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btSec)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCot)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btASin)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACos)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btATan)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACsc)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btASec)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACot)).setTextColor(invTrigColor);

    ((TextView)findViewById(R.id.btSinh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCosh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btTanh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCsch)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btSech)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCoth)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btASinh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACosh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btATanh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACsch)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btASech)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACoth)).setTextColor(invHypColor);

  }

  //------------  input buttons ------------//

  public void insertAC(View v){
    CharSequence id=((Button)v).getText();
    // Outside graphMode 2, t is inserted with a trailing ", ". moveCursorBack runs twice, once for
    // each of those two characters.
    if(id.equals("t") && graphMode!=2){
      insertText("t, ");
      moveCursorBack();
      moveCursorBack();
    }
    else if(id.equals("θ")){
      // The θ key never inserts θ. It inserts x, as the toast explains.
      Toast.makeText(this,"Use x instead of θ. The calculator replaces x's with θ's " +
          "when you select Polar coordinate system.",Toast.LENGTH_LONG).show();
      insertText("x");
    }
    else if(id.equals("intvl=(")){
      appendInterval();
    }
    else if(id.equals("−")){ // Unicode minus sign
      // The key label is the Unicode minus sign, but the expression text receives the ASCII
      // hyphen-minus.
      insertText("-");
    }
    else{
      insertText(id);
    }
  }

  public void insertAC_LP(View v){ // insert function + ()
    Button bt=(Button)v;
    CharSequence id=(bt).getText();
    // The cube-root label is swapped for "³√" before "()" is appended.
    if(id.equals(getString(R.string.cbrt)))
      id="³√";
    insertText(id+"()");
  }

  /**
   * Handles a long press by replacing the current selection; with no selection it inserts at the
   * cursor. The start can be after the end when text is selected backwards, and Editable.replace
   * needs start <= end, hence min and max.
   */
  public void insertAC_Long(View vIn) {
    int selectionStart = input.getSelectionStart();
    int selectionEnd = input.getSelectionEnd();
    Editable text = input.getText();
    // Views are compared by reference against the looked-up buttons. The 0, π and ÷ keys get
    // special text.
    if(vIn==findViewById(R.id.bt0))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd), "∞");
    else if(vIn==findViewById(R.id.btPi))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(π/180)");
    else if(vIn==findViewById(R.id.btDiv))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(180/π)");
    else{
      Button bt=(Button)vIn;
      CharSequence id=(bt).getText();
      // Any other key inserts its reciprocal. Example: a button labelled "sin" inserts "(1/sin)".
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(1/"+id+")");
    }
  }


}
