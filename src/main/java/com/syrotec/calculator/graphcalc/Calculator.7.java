package com.syrotec.calculator.graphcalc;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.internal.view.SupportMenu;

import app.calc.input.ZoomOutLongClick;
import app.calc.input.ClearLongClick;
import app.calc.input.InsertAcLongClick;
import app.calc.input.InsertFunctionLongClick;
import app.calc.input.FunctionLongClick;
import app.calc.input.ConstantsLongClick;
import app.calc.input.InsertIntervalLongClick;
import app.calc.input.InsertIntervalLongClickB;
import app.calc.input.InsertIntervalLongClickC;
import app.calc.input.InsertIntervalLongClickD;
import app.calc.input.InsertIntervalLongClickE;
import app.calc.input.IntervalLongClick;
import app.calc.input.ResetLayoutLongClick;
import app.calc.input.AcLongClick;
import app.calc.input.InsertEnumLongClick;
import app.calc.input.ClearModeLongClick;
import app.calc.input.UndoLongClick;
import app.calc.input.StepBackLongClick;
import app.calc.input.CopyResultLongClick;
import app.calc.input.ToggleMemoryLongClick;
import app.calc.input.ClearAllLongClick;
import app.calc.input.HomeCursorLongClick;
import app.calc.input.InsertAcLongClick2;
import app.calc.input.CalcInputField;
import app.calc.input.IgnoreLongClick;
import app.calc.input.AcLongClick2;
import app.calc.input.ExpressionSolver;
import app.calc.input.ResultLoadLongClick;
import app.calc.input.AllClearLongClick;
import app.calc.input.FunctionGraphView;
import app.calc.input.SymbolToggleLongClick;
import app.calc.input.StepForwardLongClick;
import app.calc.input.ModeLongClickListener;
import app.calc.input.ResetLongClickListener;
import app.calc.input.InputPanel;
import app.calc.input.AcLongClickListener;
import app.calc.input.AcLongClickListenerB;
import app.calc.input.PanelList;
import app.calc.input.HistoryLongClickListener;
import app.calc.input.AcLongClickListenerC;
import app.calc.input.LayoutHelper;
import app.calc.input.Grid;
import app.calc.input.DivideLongClick;
import app.calc.input.Digit4LongClick;
import app.calc.input.AnimationConfig;
import app.calc.input.DeleteForwardLongClick;
import app.calc.input.DotLongClick;
import app.calc.input.CommaLongClick;
import app.calc.input.SemicolonLongClick;

import java.util.ArrayList;

/**
 * Main activity. Static fields hold screen metrics and display flags that other classes read.
 * Every onCreate overwrites them, so they reflect the most recently created instance.
 */
public class Calculator extends AppCompatActivity {
    public static float pixelsScaleFactor;
    public static float widthPixelInchesAdapt;
    public static float heightPixelInchesAdapt;
    public static String appName;
    public static AnimationConfig inputPane;
    public static boolean isSmallTablet;
    public static boolean isPhone;
    public static boolean isLargeTablet;
    public static boolean isLand;
    public static int activeTextColor;
    public static int currentExprTextColor;
    public static int defaultStoColor;
    public static boolean isJforI;
    public static int widthPixels;
    public static int heightPixels;
    /**
     * These static defaults apply only until onCreate reads the stored preferences.
     */
    public static boolean isMultiInputPane = true;
    public static boolean vibrateEnabled = false;
    public static boolean isAngleForCis = true;
    public int columnoffset;
    public int inputSize;
    public float intervalTextSizePort;
    public float advTextSizePort;
    public float numTextSizePort;
    public float fnTextSizePort;
    public float trigTextSizePort;
    public float textSize_expr_port;
    public View keyPadView;
    public float textSize_result_port;
    public View clickedView;
    public float intervalTextSizeLand;
    public float advTextSizeLand;
    public FunctionGraphView graphCanvas;
    public float numTextSizeLand;
    public LinearLayout graphCanvasLayout;
    public float fnTextSizeLand;
    public LinearLayout blackWhiteFullScreenLayout;
    public float trigTextSizeLand;
    public float pixelsPerInchAdapt;
    public float textSize_expr_land;
    public float textSize_result_land;
    public int color_inputView;
    public PanelList expressionList;
    public int colorSchemeColorBackground;
    public LinearLayout inputWindowLayout;
    public int bgColorDefault;
    public LinearLayout calcLeftLayout;
    public int lineColor;
    public LinearLayout belowInputWindowLayout;
    public int colorSchemeId;
    public LinearLayout bottomLayout;
    public TextView display;
    public Button actionButton;
    public boolean invXMode;
    public boolean hasChanged;
    public boolean invMode;
    public boolean blendDisplayColor;
    public boolean hypChecked;
    public boolean advancedShown;
    public String selectedBackground;
    public String storedText;
    public TextView errorView;
    public CalcInputField inputField;
    public TextView activeInput;
    public TextView outputView;
    public ToggleButton blackCanvasToggle;
    public int trigColor;
    public int invTrigColor;
    public int invHypColor;
    public int hypColor;
    public Toolbar toolbar;
    public int numColor;
    public boolean isLicensed;
    public int epiColor;
    public int varColor;
    public int numberInputColor;
    public Menu m;
    public int expColor;
    public ArrayList<String> deletedExpressions;
    public int degColor;
    public ArrayList<String> historyList;
    public int advColor;
    public ArrayList<String> history;
    public int currentColorId;
    public float touchX;
    public int functionCount;
    public float dragStartY;
    public int stoColor;
    public int calcCount = 0;
    /**
     * Default expression text, containing a decimal and the pi sign.
     */
    public String defaultExpression = "0.123456789+\u03c0";
    public boolean skipRedirect = false;
    public int angleMode = 1;
    public boolean titleBar = false;
    public String strGreen = "008700";
    /**
     * The labels are built once, when the field is initialized, so changing strGreen afterwards
     * does not recolor them.
     */
    public String fLabelHtml = "<html><font color=#" + strGreen + ">f(0) = </font>";
    public String pLabelHtml = "<html><font color=#" + strGreen + ">p(0) = </font>";
    public String playStoreUrl =
            "https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalc";
    public String amazonStoreUrl = "amzn://apps/android?p=com.gcalcd.a.amz";
    public boolean isFirstRun = true;
    public boolean borderlessLayout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must run first, and the layout must be set before any findViewById call
        // below can find views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Resources res = getResources();
        appName = res.getString(R.string.app_name);

        String app_title = res.getString(R.string.app_title);
        String app_subtitle = getString(R.string.app_subtitle);

        toolbar = findViewById(R.id.tbToolbar);

        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);

        // Toolbar adjustment runs only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionBar ab = getSupportActionBar();
            // getClass() throws NullPointerException here if the activity has no support action
            // bar, so the call after it never runs on null.
            ab.getClass();
            ab.n(false);
        }

        int calc_color = res.getColor(R.color.background_numeric);

        currentExprTextColor = res.getColor(R.color.textcolor_et_expr);
        activeTextColor = res.getColor(R.color.textcolor_tv_result);
        defaultStoColor = res.getColor(R.color.textcolor_sto);
        ((ImageButton) findViewById(R.id.btArrowR)).setImageResource(
                R.drawable.ic_arrow_forward_black_24dp);
        ((ImageButton) findViewById(R.id.btArrowL)).setImageResource(
                R.drawable.ic_arrow_back_black_24dp);
        ((ImageButton) findViewById(R.id.btArrowRight_x)).setImageResource(
                R.drawable.ic_backspace_r180_white_24dp);
        ((ImageButton) findViewById(R.id.btArrowLeft_x)).setImageResource(
                R.drawable.ic_backspace_white_24dp);

        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        pixelsScaleFactor = displayMetrics.density;
        //160px=1in
        pixelsPerInchAdapt = 160 * pixelsScaleFactor;
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
        // Dividing by density gives density-independent units. For example, 1080 px at density
        // 2.625 gives about 411.4.
        widthPixelInchesAdapt = widthPixels / pixelsScaleFactor;
        heightPixelInchesAdapt = heightPixels / pixelsScaleFactor;

        Button b = new Button(this);
        // The ad panel is always hidden.
        findViewById(R.id.pAd).setVisibility(View.GONE);
        outputView = findViewById(R.id.tvCalculatedResult);
        // Lets links inside the result text be clicked.
        outputView.setMovementMethod(LinkMovementMethod.getInstance());
        errorView = new TextView(this);
        graphCanvasLayout = findViewById(R.id.pGraphCanvas);
        blackWhiteFullScreenLayout = findViewById(R.id.pBlakWhite_fullScreen);
        keyPadView = findViewById(R.id.pMainKeys);
        clickedView = findViewById(R.id.pXti);
        blackCanvasToggle = findViewById(R.id.cbBlackCanvas);
        blackCanvasToggle.setTextColor(Color.BLUE);

        graphCanvas = new FunctionGraphView(this);
        display = (TextView) findViewById(R.id.btExprType);

        angleMode = 4;
        Configuration configuration = res.getConfiguration();
        int first8BitsOfScreenLayoutMetadata = configuration.screenLayout;

        // Only the size bits of screenLayout are compared. At most one of the three flags is true,
        // and XLARGE or UNDEFINED sizes leave all three false.
        isPhone = (first8BitsOfScreenLayoutMetadata
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
        isSmallTablet = (first8BitsOfScreenLayoutMetadata
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        isLargeTablet = (first8BitsOfScreenLayoutMetadata
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Orientation is read only here, so a later orientation change is seen only if onCreate
        // runs again.
        isLand = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay();

        res.getDimension(R.dimen.textSize_fns);
        res.getDimension(R.dimen.textSize_adv);
        res.getDimension(R.dimen.textSize_num);

        inputPane = new AnimationConfig(this, this);

        inputWindowLayout = findViewById(R.id.pInputWindow);
        inputWindowLayout.addView(inputPane);

        // All settings come from the private "setting" preferences file. Each value falls back to
        // its default when the key is absent.
        SharedPreferences p = getSharedPreferences("setting", MODE_PRIVATE);

        skipRedirect = p.getBoolean("skipRedirect", false);
        // When skipRedirect is set, the toolbar and status bar get fixed colors and the title and
        // subtitle come from alternate strings.
        if (skipRedirect) {
            toolbar.setBackgroundColor(Color.rgb(117, 135, 180));
            toolbar.setTitle(R.string.AMIR);
            toolbar.setSubtitle(R.string.Rashedi);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, so the two flag changes above must come
            // first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.rgb(54, 96, 192));
            }
        }

        // Stored sizes are in density-independent units. The default converts the dimension from
        // pixels, so 24 px at density 2.0 is stored as 12. Portrait and landscape sizes use
        // separate _port and _land keys.
        intervalTextSizePort = p.getFloat("textSizeIntvl_port",
            res.getDimension(R.dimen.textSize_btExprType) / pixelsScaleFactor);
        advTextSizePort = p.getFloat("textSizeAdv_port",
                res.getDimension(R.dimen.textSize_adv) / pixelsScaleFactor);
        numTextSizePort = p.getFloat("textSizeNum_port",
            res.getDimension(R.dimen.textSize_num) / pixelsScaleFactor);
        fnTextSizePort = p.getFloat("textSizeFn_port",
            res.getDimension(R.dimen.textSize_fns) / pixelsScaleFactor);
        // Trig buttons default to the same dimension as the function buttons, but the value is
        // stored under its own key.
        trigTextSizePort = p.getFloat("textSizeTrig_port",
                res.getDimension(R.dimen.textSize_fns) / pixelsScaleFactor);
        textSize_expr_port = p.getFloat("textSize_expr_port",
            getResources().getDimension(R.dimen.textSize_expr) / pixelsScaleFactor);
        textSize_result_port = p.getFloat("textSize_result_port",
            getResources().getDimension(R.dimen.textSize_result) / pixelsScaleFactor);
        intervalTextSizeLand = p.getFloat("textSizeIntvl_land",
            res.getDimension(R.dimen.textSize_btExprType) / pixelsScaleFactor);
        advTextSizeLand = p.getFloat("textSizeAdv_land",
                res.getDimension(R.dimen.textSize_adv) / pixelsScaleFactor);
        numTextSizeLand = p.getFloat("textSizeNum_land",
            res.getDimension(R.dimen.textSize_num) / pixelsScaleFactor);
        fnTextSizeLand = p.getFloat("textSizeFn_land",
            res.getDimension(R.dimen.textSize_fns) / pixelsScaleFactor);
        trigTextSizeLand = p.getFloat("textSizeTrig_land",
                res.getDimension(R.dimen.textSize_fns) / pixelsScaleFactor);
        textSize_expr_land = p.getFloat("textSize_expr_land",
            getResources().getDimension(R.dimen.textSize_expr) / pixelsScaleFactor);
        textSize_result_land = p.getFloat("textSize_result_land",
            getResources().getDimension(R.dimen.textSize_result) / pixelsScaleFactor);

        // isFirstRun is read from the key "solid" and is true when that key has never been
        // written.
        isFirstRun = p.getBoolean("solid", true);

        blendDisplayColor = p.getBoolean("blendDisplayWindowColor", false);
        borderlessLayout = p.getBoolean("isBorderlessButton", false);

        advancedShown = p.getBoolean("separators", false);

        currentExprTextColor = p.getInt("current_etExpr_textColor",
                getResources().getColor(R.color.textcolor_et_expr));
        activeTextColor = p.getInt("current_tvResult_textColor",
                getResources().getColor(R.color.textcolor_tv_result));
        stoColor = p.getInt("textColor_sto", getResources().getColor(R.color.textcolor_sto));

        advColor = p.getInt("textColor_adv", getResources().getColor(R.color.textcolor_adv));
        varColor = p.getInt("textColor_var", getResources().getColor(R.color.textcolor_var));
        numColor = p.getInt("textColor_num", getResources().getColor(R.color.textcolor_num));
        epiColor = p.getInt("textColor_epi", getResources().getColor(R.color.textcolor_epi));
        // functionCount holds the stored operator text color from "textColor_opr", not a count.
        // The preference keys here must stay as they are, or previously saved values are no longer
        // found.
        functionCount =
                p.getInt("textColor_opr", getResources().getColor(R.color.textcolor_operators));
        expColor = p.getInt("textColor_exp", getResources().getColor(R.color.textcolor_exp));
        trigColor = p.getInt("textColor_trig", getResources().getColor(R.color.textcolor_trig));
        invTrigColor =
                p.getInt("textColor_inv_trig", getResources().getColor(R.color.textcolor_inv_trig));
        trigColor = p.getInt("textColor_trig", getResources().getColor(R.color.textcolor_trig));
        hypColor = p.getInt("textColor_hyp", getResources().getColor(R.color.textcolor_hyp));
        invHypColor =
                p.getInt("textColor_inv_hyp", getResources().getColor(R.color.textcolor_inv_hyp));
        degColor = p.getInt("textColor_deg", getResources().getColor(R.color.textcolor_deg));

        // These static flags in PanelList choose the panel arrangement per orientation and default
        // to true.
        PanelList.isVertical = p.getBoolean("isReset_port", true);

        PanelList.isHorizontal = p.getBoolean("isReset_land", true);

        isMultiInputPane = p.getBoolean("isMultiInputPane", true);

        isLicensed = p.getBoolean("isLicensed", false);

        // On a fresh install there is no stored size, so the default is angleMode, which was set
        // to 4 above. That gives 4 panels, so the assignment to angleMode must stay before this
        // line.
        int inputArrayList_size = p.getInt("inputArrayList_size", angleMode);
        expressionList = new PanelList(this, inputArrayList_size);

        deletedExpressions = new ArrayList<>();
        historyList = new ArrayList<>();
        history = new ArrayList<>();
        // Per-panel keys are suffixed with the panel index, so "inputExpr0" belongs to panel 0. A
        // missing key restores an empty string or an unchecked box. deletedExpressions gets one
        // entry per panel, so it stays index-aligned with expressionList.
        for (int i = 0; i < inputArrayList_size; i++) {
            String saveExpr = p.getString("inputExpr" + i, "");
            String deletedExpression = p.getString("deletedExpressions" + i, "");
            String savetvResult = p.getString("tvResultText" + i, "");
            String btStoText = p.getString("btStoText" + i, "");
            ((InputPanel) expressionList.get(i)).expressionField.setText(saveExpr);
            ((InputPanel) expressionList.get(i)).helpButton.setText(btStoText);
            ((InputPanel) expressionList.get(i)).resultView.setText(savetvResult);
            deletedExpressions.add(deletedExpression);
            ((InputPanel) expressionList.get(i)).isEditing = true;
            boolean cbExprIsChecked = p.getBoolean("cbExprIsChecked" + i, false);
            ((InputPanel) expressionList.get(i)).checkBox.setChecked(cbExprIsChecked);
            ((InputPanel) expressionList.get(i)).isEditing = false;
        }
        // The selected panel index is restored after all panels exist.
        PanelList.selectedIndex = p.getInt("selectedIndex", 0);

        inputField = getCurrentEditor();

        calcLeftLayout = findViewById(R.id.pCalc_left);
        bottomLayout = findViewById(R.id.pIx_MainKeys_g);

        // The input window height defaults to 100 and the left column width defaults to 0 when not
        // stored.
        inputSize = p.getInt("height_inputWindow", 100);
        columnoffset = p.getInt("width_inputWindow_clear", 0);
        AnimationConfig.fullScreenScrolling = p.getBoolean("isFullScreenScrolling", false);

        invXMode = p.getBoolean("show4RowsOfTrigHypFns_port", false);
        invMode = p.getBoolean("showHyperbolicFns_port", false);
        hasChanged = p.getBoolean("show4RowsOfTrigHypFns_land", false);
        hypChecked = p.getBoolean("showHyperbolicFns_land", false);

        ExpressionSolver.useDegrees = p.getBoolean("isDegMod", false);
        // Degree or radian labels are chosen once from the stored angle flag.
        if (ExpressionSolver.useDegrees) setDegreeMode();
        else setRadianLabels();

        isJforI = p.getBoolean("isJforI", false);
        // The imaginary unit button shows j or i according to the stored flag.
        if (isJforI) ((TextView) findViewById(R.id.btI)).setText("j");
        else ((TextView) findViewById(R.id.btI)).setText("i");

        isAngleForCis = p.getBoolean("isAngleForCis", true);
        // The cis button shows the angle sign by default, or the cis string when the flag is
        // false.
        if (isAngleForCis) ((TextView) findViewById(R.id.btCis)).setText("\u2220");
        else {
            ((TextView) findViewById(R.id.btCis)).setText(R.string.cis);
        }
        vibrateEnabled = p.getBoolean("isVibratorOn", false);
        int defaultBlackLineColor = Color.rgb(0, 0, 0);
        bgColorDefault = getResources().getColor(R.color.background_calc_default);
        int calcDefaultColor = Color.rgb(30, 30, 30);
        // Defaults are a black input view color, the default background resource, and a near-black
        // line color of 30,30,30.
        color_inputView = p.getInt("color_inputView", defaultBlackLineColor);
        colorSchemeColorBackground = p.getInt("background_calc", bgColorDefault);
        lineColor = p.getInt("lineColor", calcDefaultColor);
        colorSchemeId = p.getInt("colorSchemeSelectedId", R.id.mnBlackScheme);
        selectedBackground = p.getString("selectedBackground", "black");
        boolean isBlack = p.getBoolean("blackCanvas", false);
        // The canvas and its toggle receive the same stored value, so the checkbox matches the
        // canvas color on start.
        graphCanvas.setBlackCanvas(isBlack);
        blackCanvasToggle.setChecked(isBlack);

        hideTrigRows();

        belowInputWindowLayout = findViewById(R.id.pBelowInputWindow);

        int graphCanvasHeight = (int) res.getDimension(R.dimen.height_gCanvas);

        if (isLand) {
            // A height of 0 with weight 1 lets the canvas fill whatever vertical space is left in
            // landscape.
            graphCanvas.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            //width
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            //height
                            0,
                            //weight
                            1));
        } else {
            // In portrait the canvas starts at the fixed dimension height, and its weight of 1
            // lets it also take any spare space.
            graphCanvas.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            //width
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            //height
                            graphCanvasHeight,
                            //weight
                            1));
        }

        // The canvas is attached now but stays hidden until a graph is requested.
        graphCanvasLayout.addView(graphCanvas);
        graphCanvasLayout.setVisibility(View.GONE);
        graphCanvas.setVisibility(View.GONE);

        actionButton = findViewById(R.id.btExprIndex);
        blackCanvasToggle = findViewById(R.id.cbBlackCanvas);
        errorView.setMovementMethod(new ScrollingMovementMethod());
        Linkify.addLinks(errorView, Linkify.ALL);
        // This replaces the scrolling method set above. LinkMovementMethod also scrolls and makes
        // the links added by Linkify clickable.
        errorView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.pTrans);

        Vibrator vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The list layout is added only after every panel has been restored from preferences.
        inputPane.addView(expressionList.outerLayout);

        // The integer resources are percentages, so a resource value of 40 becomes 0.40.
        touchX = (res.getInteger(R.integer.weight_inputWindow)) / 100f;
        dragStartY = (res.getInteger(R.integer.weight_other)) / 100f;

        // In landscape, the list navigation buttons show left and right arrows.
        if (isLand) {
            expressionList.prevButton.setText("\u2190");
            expressionList.nextButton.setText("\u2192");

            if (PanelList.isHorizontal) expressionList.setHorizontalLayout();
            else {
                // The left column gets a fixed width of columnoffset pixels (stored default 0) and
                // weight 0. The bottom layout, with width 0 and weight 1, takes all remaining
                // width.
                calcLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(columnoffset,
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));

                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        } else {
            //change weight around
            if (heightPixels < 490) {
                touchX = 0.25f;
                dragStartY = 0.75f;
            }
            // The expression list is toggled only in portrait.
            toggleExpressionList();
        }
        // Themes are applied only after the stored colors and the borderless flag have been read,
        // because they receive those values as arguments.
        applyPanelTheme(colorSchemeColorBackground);

        updateAdvancedRows();

        applyKeypadTheme(borderlessLayout);

            findViewById(R.id.btFormat).setOnClickListener(this::showNumberFormatUI);
        findViewById(R.id.btRCL).setOnClickListener(this::recall);
        findViewById(R.id.btRCL_encl).setOnClickListener(this::recallExpr);
        findViewById(R.id.btRCL_encl).setOnClickListener(this::recallExpr);

        findViewById(R.id.btIntvl).setOnClickListener(this::insertAC);
        LinearLayout firstRow = (LinearLayout) findViewById(R.id.pRow1);
        // Listeners are attached to the children present at this point. Children added to these
        // rows later get no click listener from here.
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);

        // Function and trig rows use insertAC_LP, while the digit rows, pRow1 to pRow4, and pXti
        // use insertAC.
        firstRow = (LinearLayout) findViewById(R.id.pFns_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pFns_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pXti);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);

        findViewById(R.id.btComma).setOnClickListener(this::insertAC);
        findViewById(R.id.btSemicol).setOnClickListener(this::insertAC);
        findViewById(R.id.btGraph).setOnClickListener(this::showGraph);
        findViewById(R.id.btSolve).setOnClickListener(this::showSolution);
        findViewById(R.id.btClear).setOnClickListener(this::clear);
        findViewById(R.id.btGraphPlus).setOnClickListener(this::drawMultiGraphs);
        findViewById(R.id.btIntersection_2Fns).setOnClickListener(this::findIntersection);
        findViewById(R.id.btValues).setOnClickListener(this::showValues);
        findViewById(R.id.btDf).setOnClickListener(this::dF);
        findViewById(R.id.btIntegral).setOnClickListener(this::calculateDefIntegral);

        findViewById(R.id.cbInv).setOnClickListener(this::insertRemovePrefixA);
        findViewById(R.id.cbHyp).setOnClickListener(this::insertRemoveSuffixH);
        findViewById(R.id.cbInvX).setOnClickListener(this::insertRemovePrefixA);
        findViewById(R.id.btMore).setOnClickListener(this::moreFunctions_2rows);
        findViewById(R.id.btMore3).setOnClickListener(this::moreFunctions_1row);

        // The result view shares a single listener instance rather than one per activity.
        outputView.setOnLongClickListener(LayoutHelper.INSTANCE);
        findViewById(R.id.btI).setOnLongClickListener(new ResetLongClickListener(this));
        findViewById(R.id.btCis).setOnLongClickListener(new ClearModeLongClick(this));
findViewById(R.id.btE).setOnLongClickListener(new InsertEnumLongClick(this));
    findViewById(R.id.btClear).setOnLongClickListener(new ToggleMemoryLongClick(this));
    findViewById(R.id.btArrowLeft_x).setOnLongClickListener(IgnoreLongClick.INSTANCE);
    findViewById(R.id.btArrowRight_x).setOnLongClickListener(DeleteForwardLongClick.INSTANCE);
    findViewById(R.id.btArrowL).setOnLongClickListener(new HomeCursorLongClick(this));
    findViewById(R.id.btArrowR).setOnLongClickListener(new StepForwardLongClick(this));
        findViewById(R.id.btRP).setOnLongClickListener(new CopyResultLongClick(this));
        findViewById(R.id.btLP).setOnLongClickListener(new ResultLoadLongClick(this));
        findViewById(R.id.bt1).setOnLongClickListener(new SymbolToggleLongClick(this));
        findViewById(R.id.bt2).setOnLongClickListener(new ClearLongClick(this));
        findViewById(R.id.bt3).setOnLongClickListener(new AcLongClickListenerC(this));
        findViewById(R.id.bt4).setOnLongClickListener(new Digit4LongClick(this));
        findViewById(R.id.bt5).setOnLongClickListener(new AcLongClickListener(this));
        findViewById(R.id.bt6).setOnLongClickListener(new AcLongClick2(this));
        findViewById(R.id.bt7).setOnLongClickListener(new AcLongClick(this));
        findViewById(R.id.bt8).setOnLongClickListener(new InsertAcLongClick(this));
        findViewById(R.id.bt9).setOnLongClickListener(new InsertAcLongClick2(this));
        findViewById(R.id.bt0).setOnLongClickListener(new AllClearLongClick(this));
        findViewById(R.id.btPi).setOnLongClickListener(new AcLongClickListenerB(this));
        findViewById(R.id.btDiv).setOnLongClickListener(new DivideLongClick(this));
        findViewById(R.id.btPower).setOnLongClickListener(new UndoLongClick(this));
        findViewById(R.id.btPt).setOnLongClickListener(new DotLongClick(this));
        // Each child gets its own listener instance, whereas the backspace keys share a single
        // INSTANCE.
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertIntervalLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertFunctionLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertIntervalLongClickE(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertIntervalLongClickC(this));
        firstRow = (LinearLayout) findViewById(R.id.pFns_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertIntervalLongClickD(this));
        firstRow = (LinearLayout) findViewById(R.id.pFns_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new InsertIntervalLongClickB(this));
        findViewById(R.id.btPlus).setOnLongClickListener(new ConstantsLongClick(this));
        findViewById(R.id.btMultiply).setOnLongClickListener(new HistoryLongClickListener(this));
        findViewById(R.id.btX).setOnLongClickListener(new ResetLayoutLongClick(this));
        findViewById(R.id.btGraph).setOnLongClickListener(new ClearAllLongClick(this));
        findViewById(R.id.btSolve).setOnLongClickListener(new FunctionLongClick(this));
        findViewById(R.id.btMinus).setOnLongClickListener(new StepBackLongClick(this));
        findViewById(R.id.btComma).setOnLongClickListener(new CommaLongClick(this));
        findViewById(R.id.btSemicol).setOnLongClickListener(new SemicolonLongClick(this));
        findViewById(R.id.btX).setOnLongClickListener(new Grid(this));
        findViewById(R.id.btT).setOnLongClickListener(new ZoomOutLongClick(this));
        findViewById(R.id.btFormat).setOnLongClickListener(new ModeLongClickListener(this));
        findViewById(R.id.btIntvl).setOnLongClickListener(new IntervalLongClick(this));
    }

@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.calc_menu, menu);
        // AppCompat menus support group dividers on every API level, while the platform Menu
        // method exists only from API 28. Older platform menus get no dividers.
        if (menu instanceof SupportMenu) {
            ((SupportMenu) menu).setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 28) {
            menu.setGroupDividerEnabled(true);
        }
        // The inflated menu is kept so it can be reached after this callback returns.
        m = menu;
        // Returning true lets the menu be shown.
        return true;
    }

@Override
public void onDestroy() {
        super.onDestroy();

    }
}
