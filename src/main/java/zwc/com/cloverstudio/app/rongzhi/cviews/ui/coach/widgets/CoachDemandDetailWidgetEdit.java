/*
 * Builds a card of editable form rows from option descriptors or server detail records, checks the
 * entered values, and passes back, submit and edit button taps to a delegate. setData and
 * setFormData each rebuild ll_info and infoItemList together in the same order, so every
 * position-based method below addresses rows in display order. checkParamOptions reads each row's
 * current value into the shared paramOptions list. It then applies required, regex and "IRREGULAR"
 * JSON rules in row order, stopping at the first failure and leaving its message in
 * paramCheckErrorHint. Callers run checkParamOptions before getInputParams or
 * getCheckParamErrorHint, because both return state from the last check.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.MinMaxInputFilter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemCurrency;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemDate;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemFile;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemInput;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemInputBig;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemMulSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.ICoachDemandWidgetEditItem;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemBuilder;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.IrregularRlueBean;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class CoachDemandDetailWidgetEdit extends LinearLayout {

    /**
     * Kept from construction; every row that setData or setFormData builds later is created with
     * this context.
     */
    Context context;

    ImageView iv_image;

    TextView tv_title;

    LinearLayout ll_info;

    /**
     * Rows in display order; each position argument in the public methods indexes this list, which
     * matches ll_info's children because both are cleared and filled together.
     */
    List<View> infoItemList;

    QMUIRoundButton rbtn_back;

    QMUIRoundButton rbtn_submit;

    QMUIRoundButton rbtn_edit;

    /**
     * Shared result list: getItemOptions clears and refills it on each check, and getInputParams
     * hands out this same instance, so a caller holding it sees it change on the next
     * checkParamOptions call.
     */
    List<CoachDemandEditItemOptions> paramOptions = new ArrayList<>();

    /**
     * Empty after a passing check; otherwise holds the message for the first field that failed.
     */
    String paramCheckErrorHint = "";

    /**
     * May be null, in which case button taps are ignored.
     */
    private DemandDetailWidgetEditDelegate delegate;

    /**
     * Callbacks for the three buttons; each fires on every tap of its button and receives no data.
     */
    public interface DemandDetailWidgetEditDelegate {
        void onBackClick();

        void onSubmitClick();

        void onEditClick();
    }

    /**
     * All constructors end here; the shorter ones pass a null attribute set and a zero default
     * style.
     */
    public CoachDemandDetailWidgetEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CoachDemandDetailWidgetEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEdit(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot true makes the layout's views children of this widget, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit, this, true);

        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        rbtn_back = (QMUIRoundButton) findViewById(R.id.rbtn_back);
        rbtn_submit = (QMUIRoundButton) findViewById(R.id.rbtn_submit);
        rbtn_edit = (QMUIRoundButton) findViewById(R.id.rbtn_edit);

        // Starts empty; nothing can be validated or addressed by position until setData or
        // setFormData adds rows.
        infoItemList = new ArrayList<>();

        rbtn_back.setOnClickListener((view) -> {
            if (delegate != null) {
                delegate.onBackClick();
            }
        });

        rbtn_submit.setOnClickListener((view) -> {
            if (delegate != null) {
                delegate.onSubmitClick();
            }
        });

        rbtn_edit.setOnClickListener((view) -> {
            if (delegate != null) {
                delegate.onEditClick();
            }
        });
    }

    /**
     * get input param json class
     */
    public List<CoachDemandEditItemOptions> getInputParams() {
        // Returns the list filled by the last checkParamOptions call, not a fresh read of the
        // rows; before any check it is empty.
        return paramOptions;
    }

    /**
     * Only meaningful right after checkParamOptions has returned false; otherwise it is empty.
     */
    public String getCheckParamErrorHint() {
        return paramCheckErrorHint;
    }

    /**
     * collect param options from the item views
     */
    private List<CoachDemandEditItemOptions> getItemOptions() {
        //clear the opts
        paramOptions.clear();

        //scan the list to get option list
        if (infoItemList.size() > 0) {
            // Only rows implementing the item interface contribute, so the result can be shorter
            // than infoItemList and its indexes need not match row positions.
            for (View view : infoItemList) {

                //if the view can be inputValue
                if (view instanceof ICoachDemandWidgetEditItem) {

                    //get value return
                    paramOptions.add(((ICoachDemandWidgetEditItem) view).getInputValue());
                }
            }
        }

        return paramOptions;
    }

    /**
     * Reads one row's current value directly without touching paramOptions; returns null when
     * there are no rows or pos is past the end.
     */
    public CoachDemandEditItemOptions getItemOptions(int pos) {

        if (infoItemList.size() == 0 || pos >= infoItemList.size()) return null;

        return ((ICoachDemandWidgetEditItem) infoItemList.get(pos)).getInputValue();
    }

    public View getItemView(int pos) {
        if (infoItemList.size() == 0 || pos >= infoItemList.size()) return null;

        return infoItemList.get(pos);
    }

    /**
     * Refreshes paramOptions and returns true when there are no options. For each option in row
     * order it parses the rule, runs the demandNum amount check, then the text-like checks for
     * types 0, 1, 5 and 6 and the required check for types 2, 3 and 4. The first failure stores a
     * message and returns false.
     */
    public boolean checkParamOptions() {

        //get current options
        getItemOptions();

        //clear last error hint
        paramCheckErrorHint = "";

        if (paramOptions == null || paramOptions.size() <= 0) return true;

        for (CoachDemandEditItemOptions itemOpt : paramOptions) {

            // This empty pattern is used only if checkType becomes 2, when it is replaced by the
            // compiled rule.
            Pattern pattern = Pattern.compile("");
            boolean flag = true;
            int checkType = 0;//0-不判断，1-特殊判断，2-普通正则判断
            String restrictiveRule = "";

            if (!TextUtils.isEmpty(itemOpt.getRestrictiveRule())) {
                // The nine-character "IRREGULAR" prefix is cut off and the rest is kept as JSON
                // for checkRestrictiveRule, e.g. "IRREGULAR{\"method\":\"sum\"}" becomes
                // "{\"method\":\"sum\"}". Any other non-empty rule is compiled as a regular
                // expression.
                if (itemOpt.getRestrictiveRule().startsWith("IRREGULAR")){
                    restrictiveRule = itemOpt.getRestrictiveRule().substring(9);
                    checkType = 1;
                } else {
                    pattern = Pattern.compile(itemOpt.getRestrictiveRule());
                    checkType = 2;
                }
            }

            //demandNum rules are skipped when "isTrue" is set to 0
            if (restrictiveRule.contains("\"demandNum\"")) {
                // flag is cleared only for rules that mention demandNum, and only while some
                // option named isTrue currently has value "0"; for every other option it stays
                // true.
                for (CoachDemandEditItemOptions opt : paramOptions) {
                    if (Objects.equals(opt.getElementName(), "isTrue") && Objects.equals(opt.getValue(), "0")) {
                        flag = false;
                        break;
                    }
                }
            }

            if (restrictiveRule.contains("\"demandNum\"") && flag) {
                //demandNum value must be a positive amount
                if (itemOpt.getValue() == null || itemOpt.getValue().isEmpty() || new BigDecimal(itemOpt.getValue()).compareTo(BigDecimal.ZERO) <= 0) {
                    paramCheckErrorHint = "请填写企业具体融资需求金额";
                    return false;
                }
            }

            //check text, textarea, date and currency fields
            if (0 == itemOpt.getType() || 1 == itemOpt.getType() || 5 == itemOpt.getType() || 6 == itemOpt.getType()) {

                //for one item in the list, maybe hide because of parent item
                if (itemOpt.isRequired() && itemOpt.isViewVisibility() && TextUtils.isEmpty(itemOpt.getValue())) {
                    // A required text-like field that is visible must be non-empty; the option's
                    // own prompt text becomes the message.
                    paramCheckErrorHint = itemOpt.getPromptContent();
                    return false;
                }

                // matches() requires the whole value to match, not just part of it; e.g. \d+
                // accepts "123" but rejects "12a". An empty value skips this check and is left to
                // the required rule above.
                if (!TextUtils.isEmpty(itemOpt.getValue()) && 2 == checkType && !pattern.matcher(itemOpt.getValue()).matches()) {
                    paramCheckErrorHint =  itemOpt.getPromptContent();
                    return false;
                }

                // Cross-field JSON rules run only for text-like types and, for rules mentioning
                // demandNum, only while flag is true; those rules get a fixed equation message
                // instead of the prompt.
                if (1 == checkType && !checkRestrictiveRule(restrictiveRule, paramOptions) && flag) {
                    if (restrictiveRule.contains("\"demandNum\"")) paramCheckErrorHint = "需求金额=已经解决金额+正在办理金额+无法解决金额(不满足此条件！！)";
                    else paramCheckErrorHint = itemOpt.getPromptContent();
                    return false;
                }
            }

            //check select, multi select and file fields
            if ((3 == itemOpt.getType() || 4 == itemOpt.getType() || 2 == itemOpt.getType()) && itemOpt.isRequired()) {

                if (itemOpt.isViewVisibility() && TextUtils.isEmpty(itemOpt.getValue())) {
                    paramCheckErrorHint = itemOpt.getPromptContent();
                    return false;
                }
            }
        }

        // Reached only when every option passed, so paramCheckErrorHint is still empty.
        return true;
    }

    /**
     * Evaluates one IRREGULAR JSON rule against the current option values; any method other than
     * "sum" or "dateCompare" passes.
     */
    private boolean checkRestrictiveRule(String restrictiveRule, List<CoachDemandEditItemOptions> paramOptions) {

        IrregularRlueBean bean = GsonTool.getObjFromJson(restrictiveRule, IrregularRlueBean.class);

        // Each side adds the values of its named elements plus its literal values, and empty or
        // missing values add nothing. compareTo ignores scale, so "100" equals "100.00". Example:
        // left demandNum "100"; right resolved "30", inProgress "50", inextricability "20" gives
        // 100 against 100, which passes. With inProgress empty it is 100 against 50, which fails.
        if ("sum".equals(bean.getMethod())) {

            String value;
            //left operation
            BigDecimal numLeft = new BigDecimal("0");
            BigDecimal numRight = new BigDecimal("0");
            if (bean.getLeft() != null) {
                if (bean.getLeft().getElement() != null && bean.getLeft().getElement().size() > 0) {
                    for (String element : bean.getLeft().getElement()) {
                        value = getItemOptionsValue(element, paramOptions);
                        if (!TextUtils.isEmpty(value)) {
                            numLeft = numLeft.add(new BigDecimal(value));
                        }
                    }
                }

                if (bean.getLeft().getValue() != null && bean.getLeft().getValue().size() > 0) {
                    for (String value1 : bean.getLeft().getValue()) {
                        if (!TextUtils.isEmpty(value1)) {
                            numLeft = numLeft.add(new BigDecimal(value1));
                        }
                    }
                }
            }

            if (bean.getRight() != null) {
                if (bean.getRight().getElement() != null && bean.getRight().getElement().size() > 0) {
                    for (String element : bean.getRight().getElement()) {
                        value = getItemOptionsValue(element, paramOptions);
                        if (!TextUtils.isEmpty(value)) {
                            numRight = numRight.add(new BigDecimal(value));
                        }
                    }
                }

                if (bean.getRight().getValue() != null && bean.getRight().getValue().size() > 0) {
                    for (String value1 : bean.getRight().getValue()) {
                        if (!TextUtils.isEmpty(value1)) {
                            numRight = numRight.add(new BigDecimal(value1));
                        }
                    }
                }
            }

            return numLeft.compareTo(numRight) == 0;

        } else if ("dateCompare".equals(bean.getMethod())) {

            // Each side uses only its first entry: the value of its first named element when
            // elements are given, otherwise its first literal. A side left unset stays "", and an
            // element with no matching option yields null.
            String dateL = "";
            String dateR = "";

            if (bean.getLeft() != null) {
                if (bean.getLeft().getElement() != null && bean.getLeft().getElement().size() > 0) {
                    dateL = getItemOptionsValue(bean.getLeft().getElement().get(0), paramOptions);
                } else if (bean.getLeft().getValue() != null && bean.getLeft().getValue().size() > 0) {
                    dateL = bean.getLeft().getValue().get(0);
                }
            }

            if (bean.getRight() != null) {
                if (bean.getRight().getElement() != null && bean.getRight().getElement().size() > 0) {
                    dateR = getItemOptionsValue(bean.getRight().getElement().get(0), paramOptions);
                } else if (bean.getRight().getValue() != null && bean.getRight().getValue().size() > 0) {
                    dateR = bean.getRight().getValue().get(0);
                }
            }

            //date replace now
            dateR = "nowDate".equals(dateR) ? DateTimeTools.getSystemNowDateStyleC() : dateR;

            // The right side is passed first and the left side second.
            return DateTimeTools.dateCheck(dateR, dateL);

        }

        return true;
    }

    /**
     * Linear search that returns the value of the first option whose element name equals element.
     * It returns null when no option has that name, which the sum loop treats as an empty value.
     */
    private String getItemOptionsValue(String element, List<CoachDemandEditItemOptions> paramOptions) {
        for (CoachDemandEditItemOptions opt : paramOptions) {
            if (element.equals(opt.getElementName())) {
                return opt.getValue();
            }
        }

        return null;
    }

    /**
     * Rebuilds the rows from prepared options, choosing the row class by numeric type: 0 input, 1
     * large input, 2 file, 3 select, 4 multi select, 5 date, 6 currency. Options of any other type
     * get no row, so later positions count only the rows created. A null or empty list leaves the
     * widget with no rows.
     */
    public void setData(String title, int icon, List<CoachDemandEditItemOptions> opts) {
        tv_title.setText(Optional.ofNullable(title).orElse(""));
        // icon is a drawable resource id passed straight to setImageResource.
        iv_image.setImageResource(icon);

        // Views and list are cleared together so that positions stay aligned.
        ll_info.removeAllViews();
        infoItemList.clear();
        if (opts != null && opts.size() > 0) {
            for (CoachDemandEditItemOptions opt : opts) {

                LinearLayout item = null;

                if (opt.getType() == 0) {

                    item = new CoachDemandDetailWidgetEditItemInput(opt, context);

                } else if (1 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemInputBig(opt, context);

                } else if (6 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemCurrency(opt, context);

                } else if (3 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemSelect(opt, context);

                } else if (4 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemMulSelect(opt, context);

                } else if (2 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemFile(opt, context);

                } else if (5 == opt.getType()) {

                    item = new CoachDemandDetailWidgetEditItemDate(opt, context);
                }

                if (item != null) {
                    ll_info.addView(item);
                    infoItemList.add(item);
                }
            }
        }
    }

    /**
     * Same rebuild as setData, but from server detail records, mapping element type strings to
     * rows and types: input 0, currency 6, textarea 1, select 3, select2 4, upload 2, date 5. Each
     * title gets a colon appended, and every row except the textarea one has a divider. Records
     * with an unrecognised type produce no row.
     */
    public void setFormData(String title, int icon, List<CoachDemandDetailBasic> basicList) {
        tv_title.setText(Optional.ofNullable(title).orElse(""));
        iv_image.setImageResource(icon);

        // Filled while rows are built; the isTrue select callback reads it when the callback
        // fires, not when it is created, so amount rows added after the select are still covered.
        List<CoachDemandDetailWidgetEditItemCurrency> dependCurrencyItems = new ArrayList<>();

        ll_info.removeAllViews();
        infoItemList.clear();

        if (basicList != null && basicList.size() > 0) {
            for (CoachDemandDetailBasic itemDetail : basicList) {

                LinearLayout item = null;

                if ("input".equals(itemDetail.getElementType())) {

                    item = new CoachDemandDetailWidgetEditItemInput(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(0)
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                } else if ("currency".equals(itemDetail.getElementType())) {

                    // Currency rows are built with a MinMaxInputFilter whose bounds are 0.0 and
                    // Double.MAX_VALUE, and their type is 6 so validation treats them as
                    // text-like.
                    item = new CoachDemandDetailWidgetEditItemCurrency(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(6)
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setInputFilters(new InputFilter[]{new MinMaxInputFilter(0.0, Double.MAX_VALUE, 2, context, null)})
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                } else if ("textarea".equals(itemDetail.getElementType())) {

                    item = new CoachDemandDetailWidgetEditItemInputBig(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(1)
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean()).build(), context);

                } else if ("select".equals(itemDetail.getElementType())) {
                    item = new CoachDemandDetailWidgetEditItemSelect(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(3)
                            .setSelectList(itemDetail.getSelectPickList())
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                } else if ("select2".equals(itemDetail.getElementType())) {

                    item = new CoachDemandDetailWidgetEditItemMulSelect(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(4)
                            .setSelectList(itemDetail.getSelectPickList())
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                } else if ("upload".equals(itemDetail.getElementType())) {

                    item = new CoachDemandDetailWidgetEditItemFile(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(2)
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                } else if ("date".equals(itemDetail.getElementType())) {

                    item = new CoachDemandDetailWidgetEditItemDate(new CoachDemandEditItemBuilder()
                            .setTitle(itemDetail.getElementDisplayName() + ":")
                            .setId(itemDetail.getId())
                            .setValue(itemDetail.getElementValue())
                            .setElementName(itemDetail.getElementName())
                            .setType(5)
                            .setHint(itemDetail.getDarkText())
                            .setRestrictiveRule(itemDetail.getRestrictiveRule())
                            .setPromptContent(itemDetail.getPromptContent())
                            .setRequired(itemDetail.getRequiredBoolean())
                            .setDivider(true).build(), context);

                }

                if (item != null) {
                    List<String> needDependyItem = new ArrayList<>();
                    needDependyItem.add("resolved");//已经解决金额
                    needDependyItem.add("inextricability");//无法解决金额
                    needDependyItem.add("inProgress");//正在办理金额
                    needDependyItem.add("demandNum");//企业具体融资需求金额
                    // Rows whose value key is one of these four amount keys are remembered for the
                    // isTrue switch below.
                    if (needDependyItem.contains(itemDetail.getElementValueKey())) dependCurrencyItems.add((CoachDemandDetailWidgetEditItemCurrency)item);
                    // An isTrue select row gets a callback. Choosing value "0" locks every
                    // remembered amount row and sets it to "0", and any other value clears and
                    // unlocks them.
                    if (Objects.equals(itemDetail.getElementValueKey(), "isTrue") && item instanceof CoachDemandDetailWidgetEditItemSelect) {
                        ((CoachDemandDetailWidgetEditItemSelect) item).setDelegate((opt) -> {
                            for (CoachDemandDetailWidgetEditItemCurrency currency : dependCurrencyItems) {
                                if (Objects.equals(opt.getValue(), "0")) {
                                    currency.setEditable(false);
                                    currency.setText("0");
                                } else {
                                    currency.setText("");
                                    currency.setEditable(true);
                                }
                            }
                        });
                    }
                    // The row goes into the view and the list in the same step, which keeps
                    // positions aligned.
                    ll_info.addView(item);
                    infoItemList.add(item);
                }
            }
        }
    }

    /**
     * Returns the positions of file rows in display order for setFileSelected, setFileTextListener
     * and setItemFileDelegate; the list is empty when there are none.
     */
    public List<Integer> getFileItemPos() {
        List<Integer> posList = new ArrayList<>();
        if (infoItemList.size() > 0) {
            for (int i = 0; i < infoItemList.size(); i++) {
                if (infoItemList.get(i) instanceof CoachDemandDetailWidgetEditItemFile) {
                    posList.add(new Integer(i));
                }
            }
        }

        return posList;
    }


    /**
     * Forwards to a single row; positions past the end are ignored.
     */
    public void setItemEditable(int pos, boolean editable) {

        if (infoItemList.size() == 0 || pos >= infoItemList.size()) return;

        ((ICoachDemandWidgetEditItem) infoItemList.get(pos)).setEditable(editable);
    }

    /**
     * Applies to every row; does nothing when there are no rows.
     */
    public void setItemEditable(boolean editable) {

        if (infoItemList.size() == 0) return;

        for (View view : infoItemList) {

            ((ICoachDemandWidgetEditItem) view).setEditable(editable);
        }
    }

    /**
     * Positions outside the list, and rows that are not single selects, are ignored without
     * notice.
     */
    public void setItemSelectDelegate(int fromPos, CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate delegate) {
        if (fromPos < 0 || fromPos >= infoItemList.size()) return;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemSelect) {
            ((CoachDemandDetailWidgetEditItemSelect) subView).setDelegate(delegate);
        }
    }

    /**
     * Only an in-range file row receives the name, URL and click listener.
     */
    public void setFileTextListener(int fromPos, String fileName, String fileUrl, OnClickListener listener) {
        if (fromPos < 0 || fromPos >= infoItemList.size()) return;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemFile) {
            ((CoachDemandDetailWidgetEditItemFile) subView).setFileTextListener(fileName, fileUrl, listener);
        }
    }

    /**
     * Only an in-range file row receives the delegate; any other row is left unchanged.
     */
    public void setItemFileDelegate(int fromPos, CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate delegate) {
        if (fromPos < 0 || fromPos >= infoItemList.size()) return;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemFile) {
            ((CoachDemandDetailWidgetEditItemFile) subView).setDelegate(delegate);
        }
    }

    /**
     * This guard rejects only positions past the end; a file row there receives the chosen path
     * and file id.
     */
    public void setFileSelected(int fromPos, String selectedPath, String fileId) {
        if (fromPos >= infoItemList.size()) return;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemFile) {
            ((CoachDemandDetailWidgetEditItemFile) subView).setFileSelected(selectedPath, fileId);
        }
    }

    /**
     * Returns whatever the select row gives back for choosing entry pos. It returns null when
     * fromPos is past the end or that row is not a single select.
     */
    public PickViewDataBean setSelectSelected(int fromPos, int pos) {

        if (fromPos >= infoItemList.size()) return null;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemSelect) {
            
            return ((CoachDemandDetailWidgetEditItemSelect) subView).setItemSelected(pos);
        }
        
        return null;
    }

    /**
     * Replaces a select row's choices; other rows and positions past the end are ignored.
     */
    public void setItemSelectData(int fromPos, List<PickViewDataBean> pickViewDataList) {
        if (fromPos >= infoItemList.size()) return;

        View subView = infoItemList.get(fromPos);

        if (subView instanceof CoachDemandDetailWidgetEditItemSelect) {
            ((CoachDemandDetailWidgetEditItemSelect) subView).setSelectData(pickViewDataList);
        }
    }

    /**
     * visibility is a View visibility constant applied to the row itself; out-of-range positions
     * are ignored.
     */
    public void setItemShowHide(int pos, int visibility) {
        if (pos < 0 || pos >= infoItemList.size()) return;

        infoItemList.get(pos).setVisibility(visibility);
    }

    /**
     * Back and submit are shown or hidden together; the edit button has its own setter,
     * setEditBtnShowHide.
     */
    public void setBtnShowHide(int visibility) {
        rbtn_back.setVisibility(visibility);
        rbtn_submit.setVisibility(visibility);
    }

    public void setEditBtnShowHide(int visibility) {
        rbtn_edit.setVisibility(visibility);
    }

    /**
     * Replaces any earlier delegate; passing null stops button callbacks.
     */
    public void setDelegate(DemandDetailWidgetEditDelegate delegate) {
        this.delegate = delegate;
    }
}
