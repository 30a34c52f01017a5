/*
 * Builds a vertical form for one relation entry entirely in code. On construction it shows only a
 * centered hint line. add() replaces that hint with a status title and four labelled edit rows for
 * name, phone, ID card and relation, and calling addTitle and then addContent does the same. The
 * four EditText fields are reassigned each time addContent runs. setContent, setContentEnabled and
 * the getters read those fields, so they act on the rows built most recently. Margins are
 * converted from dp once in init and reused by every row.
 */
package com.renvatra.freeride.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserRelationVO;

public class RelationView extends LinearLayout {
    /**
     * Opaque mid-gray in ARGB form, used for labels, inputs, hints and non-rejected titles.
     */
    private static final int gray = 0xff808080;
    /**
     * Passed to setTextSize, which reads it as sp; the title and row builders pass a literal 14
     * instead.
     */
    private static final int textSize = 14;
    TextView initView;
    /**
     * Assigned only by addContent and replaced on each call, so they are null until the first
     * call; setContent and the getters check for that.
     */
    EditText nameContent, phoneContent,cardContent,relationContent;
    /**
     * Pixel values of 16dp and 8dp: outer margins around blocks, and spacing and padding inside
     * them.
     */
    private int marginParent, marginSpace;


    public RelationView(Context context) {
        super(context);
        init(context);
    }

    public RelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, which the annotation
     * records.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RelationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor. applyDimension scales dp by display density, so 16dp at density
     * 2.0 gives 32px, and the int cast truncates any fraction.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        marginParent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        marginSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        initView = new TextView(context);
        initView.setText("添加亲友，可同样享受免费搭车");
        initView.setTextColor(gray);
        initView.setTextSize(textSize);
        initView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Vertical padding only, so the hint sits 16dp clear of the top and bottom edges.
        initView.setPadding(0, marginParent, 0, marginParent);
        addView(initView);
    }

    /**
     * Once any addTitle call has run, this view has been removed from the layout, so the returned
     * TextView is detached.
     */
    public TextView getInitView() {
        return initView;
    }

    /**
     * Removes every child, including the hint. The fields still point at the old EditTexts, so the
     * getters keep returning their text.
     */
    public RelationView clear() {
        removeAllViews();
        return this;
    }

    /**
     * Picks the title by state. For state 1 the index picks an ordinal label: 0, 1 and 2 map to
     * the first, second and third, and any other index, such as 5 or -1, falls back to the first.
     * State 2 gets the review-failed prompt, and every other state gets the review-time notice.
     * The title is added first because addTitle clears the layout; addContent then appends the
     * rows below it.
     */
    public RelationView add(UserRelationVO vo, int index) {
        String text;
        if (vo.getState()==1) {
            switch (index) {
                case 0:
                    text = "亲友一";
                    break;
                case 1:
                    text = "亲友二";
                    break;
                case 2:
                    text = "亲友三";
                    break;
                default:
                    text = "亲友一";
            }
        }else if(vo.getState()==2){
            text="亲友审核未通过，请修改后重新提交";
        }else{
            text="审核会在一个工作日内完成";
        }
        addTitle(vo.getState(),text).addContent(vo.getFullname(),vo.getMobile(),vo.getIdentity(),vo.getRelation());
        return this;
    }
    /**
     * Same title choice as the two-argument add, but goes through the listener-taking addTitle so
     * that non-zero states also get an edit link.
     */
    public RelationView add(UserRelationVO vo,int index,OnClickListener listener) {
        String text;
        if (vo.getState()==1) {
            switch (index) {
                case 0:
                    text = "亲友一";
                    break;
                case 1:
                    text = "亲友二";
                    break;
                case 2:
                    text = "亲友三";
                    break;
                default:
                    text = "亲友一";
            }
        }else if(vo.getState()==2){
            text="亲友审核未通过，请修改后重新提交";
        }else{
            text="审核会在一个工作日内完成";
        }
        addTitle(vo.getState(),text,listener).addContent(vo.getFullname(),vo.getMobile(),vo.getIdentity(),vo.getRelation());
        return this;
    }

    /**
     * Clears all children before adding, so repeated calls leave a single title. The title is red
     * for state 2 and gray for any other state.
     */
    public RelationView addTitle(int state, String text) {
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginParent;
        params.topMargin = marginParent;
        params.rightMargin = marginParent;
        // The smaller bottom margin keeps the title close to the first row.
        params.bottomMargin = marginSpace;
        TextView nameTitle = new TextView(getContext());
        nameTitle.setText(text);
        nameTitle.setTextSize(14);
        nameTitle.setGravity(Gravity.CENTER);
        nameTitle.setTextColor(state==2?0xffff0000:gray);
        addView(nameTitle, params);
        return this;
    }
    /**
     * State 0 gives a plain gray title, as the other overload does. Any other state centers the
     * title in a FrameLayout next to a gray edit link on the end edge that fires the listener; the
     * title is gray for state 1 and red for any other value.
     */
    public RelationView addTitle(int state,String text,OnClickListener listener) {
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginParent;
        params.topMargin = marginParent;
        params.rightMargin = marginParent;
        params.bottomMargin = marginSpace;
        TextView nameTitle = new TextView(getContext());
        nameTitle.setText(text);
        nameTitle.setTextSize(14);
        nameTitle.setGravity(Gravity.CENTER);
        if (state==0) {
            nameTitle.setTextColor(gray);
            addView(nameTitle, params);
        }else {
            nameTitle.setTextColor(state==1?gray:0xffff0000);
            TextView setView=new TextView(getContext());
            setView.setTextSize(14);
            setView.setTextColor(gray);
            setView.setText("修改");
            setView.setOnClickListener(listener);
            FrameLayout titleLayout=new FrameLayout(getContext());
            FrameLayout.LayoutParams nameParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            nameParams.gravity=Gravity.CENTER;
            titleLayout.addView(nameTitle, nameParams);
            FrameLayout.LayoutParams setParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // END instead of RIGHT, so the link follows the layout direction.
            setParams.gravity=Gravity.END;
            titleLayout.addView(setView,setParams);
            addView(titleLayout, params);
        }
        return this;
    }
    /**
     * Appends four row groups, each a horizontal LinearLayout with the shared background that
     * holds a label and a full-width EditText, and stores each EditText in its field. Nothing is
     * removed first, so calling this without addTitle adds rows under whatever is already shown.
     * Null or empty values become an empty string, which leaves the hint visible.
     */
    public RelationView addContent(String name,String phone,String card,String relation){
        LinearLayout nameLayout=new LinearLayout(getContext());
        nameLayout.setOrientation(HORIZONTAL);
        nameLayout.setBackgroundResource(R.drawable.friend_msg_bg);
        TextView nameTitle=new TextView(getContext());
        nameTitle.setText("姓名");
        nameTitle.setTextSize(14);
        nameTitle.setTextColor(gray);
        LinearLayout.LayoutParams nameTitleParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameTitleParams.gravity= Gravity.START | Gravity.CENTER_VERTICAL;
        nameLayout.addView(nameTitle,nameTitleParams);
        nameContent=new EditText(getContext());
        nameContent.setHint("请输入姓名");
        nameContent.setTextSize(14);
        nameContent.setTextColor(gray);
        nameContent.setHintTextColor(gray);
        nameContent.setPadding(marginSpace,marginSpace,marginSpace,marginSpace);
        // Drops the EditText's own underline background so only the row background shows; the
        // padding set just before keeps 8dp around the text.
        nameContent.setBackgroundDrawable(null);
        nameContent.setInputType(InputType.TYPE_CLASS_TEXT);
        nameContent.setText(TextUtils.isEmpty(name)?"":name);
        LayoutParams nameContentParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLayout.addView(nameContent,nameContentParams);
        LayoutParams nameParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin=marginSpace;
        nameParams.leftMargin=marginParent;
        nameParams.rightMargin=marginParent;
        addView(nameLayout,nameParams);
        LinearLayout phoneLayout=new LinearLayout(getContext());
        phoneLayout.setOrientation(HORIZONTAL);
        phoneLayout.setBackgroundResource(R.drawable.friend_msg_bg);
        TextView phoneTitle=new TextView(getContext());
        phoneTitle.setText("手机号");
        phoneTitle.setTextSize(14);
        phoneTitle.setTextColor(gray);
        LinearLayout.LayoutParams phoneTitleParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneTitleParams.gravity= Gravity.START | Gravity.CENTER_VERTICAL;
        phoneLayout.addView(phoneTitle,phoneTitleParams);
        phoneContent=new EditText(getContext());
        phoneContent.setHint("请输入手机号");
        phoneContent.setTextSize(14);
        phoneContent.setTextColor(gray);
        phoneContent.setHintTextColor(gray);
        phoneContent.setPadding(marginSpace,marginSpace,marginSpace,marginSpace);
        phoneContent.setBackgroundDrawable(null);
        // The phone input class brings up a phone-number keypad, while the other rows use plain
        // text.
        phoneContent.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneContent.setText(TextUtils.isEmpty(phone)?"":phone);
        LayoutParams phoneContentParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phoneLayout.addView(phoneContent,phoneContentParams);
        LayoutParams phoneParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phoneParams.topMargin=marginSpace;
        phoneParams.leftMargin=marginParent;
        phoneParams.rightMargin=marginParent;
        addView(phoneLayout,phoneParams);
        LinearLayout cardLayout=new LinearLayout(getContext());
        cardLayout.setOrientation(HORIZONTAL);
        cardLayout.setBackgroundResource(R.drawable.friend_msg_bg);
        TextView cardTitle=new TextView(getContext());
        cardTitle.setText("身份证");
        cardTitle.setTextSize(14);
        cardTitle.setTextColor(gray);
        LinearLayout.LayoutParams cardTitleParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cardTitleParams.gravity= Gravity.START | Gravity.CENTER_VERTICAL;
        cardLayout.addView(cardTitle,cardTitleParams);
        cardContent=new EditText(getContext());
        cardContent.setHint("请输入身份证号码");
        cardContent.setTextSize(14);
        cardContent.setTextColor(gray);
        cardContent.setHintTextColor(gray);
        cardContent.setPadding(marginSpace,marginSpace,marginSpace,marginSpace);
        cardContent.setBackgroundDrawable(null);
        cardContent.setInputType(InputType.TYPE_CLASS_TEXT);
        cardContent.setText(TextUtils.isEmpty(card)?"":card);
        LayoutParams cardContentParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardLayout.addView(cardContent,cardContentParams);
        LayoutParams cardParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardParams.topMargin=marginSpace;
        cardParams.leftMargin=marginParent;
        cardParams.rightMargin=marginParent;
        addView(cardLayout,cardParams);
        LinearLayout relationLayout=new LinearLayout(getContext());
        relationLayout.setOrientation(HORIZONTAL);
        relationLayout.setBackgroundResource(R.drawable.friend_msg_bg);
        TextView relationTitle=new TextView(getContext());
        relationTitle.setText("关系");
        relationTitle.setTextSize(14);
        relationTitle.setTextColor(gray);
        LinearLayout.LayoutParams relationTitleParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relationTitleParams.gravity= Gravity.START | Gravity.CENTER_VERTICAL;
        // The label is added with the card label's params object.
        relationLayout.addView(relationTitle,cardTitleParams);
        relationContent=new EditText(getContext());
        relationContent.setHint("请输入关系");
        relationContent.setTextSize(14);
        relationContent.setTextColor(gray);
        relationContent.setHintTextColor(gray);
        relationContent.setPadding(marginSpace,marginSpace,marginSpace,marginSpace);
        relationContent.setBackgroundDrawable(null);
        relationContent.setInputType(InputType.TYPE_CLASS_TEXT);
        relationContent.setText(TextUtils.isEmpty(relation)?"":relation);
        LayoutParams relationContentParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relationLayout.addView(relationContent,relationContentParams);
        LayoutParams relationParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relationParams.topMargin=marginSpace;
        relationParams.leftMargin=marginParent;
        relationParams.rightMargin=marginParent;
        // Only the last row gets a bottom margin, which closes the form with 16dp of space.
        relationParams.bottomMargin=marginParent;
        addView(relationLayout,relationParams);
        return this;
    }
    /**
     * Refills the rows built by addContent and skips any field not yet created. Called before
     * addContent, it changes nothing and just returns this.
     */
    public RelationView setContent(String name,String phone,String card,String relation) {
        if (nameContent!=null)
            nameContent.setText(TextUtils.isEmpty(name) ? "" : name);
        if (phoneContent!=null)
            phoneContent.setText(TextUtils.isEmpty(phone)?"":phone);
        if (cardContent!=null)
            cardContent.setText(TextUtils.isEmpty(card) ? "" : card);
        if (relationContent!=null)
            relationContent.setText(TextUtils.isEmpty(relation) ? "" : relation);
        return this;
    }
    /**
     * Has no null checks, so addContent must have run first.
     */
    public RelationView setContentEnabled(boolean enabled){
        nameContent.setEnabled(enabled);
        phoneContent.setEnabled(enabled);
        cardContent.setEnabled(enabled);
        relationContent.setEnabled(enabled);
        return this;
    }
    /**
     * Returns the current text, or an empty string when no row exists yet; the other three getters
     * follow the same pattern.
     */
    public String getName(){
        if (nameContent!=null && nameContent.getText()!=null)
            return nameContent.getText().toString();
        else
            return "";
    }
    public String getPhone(){
        if (phoneContent!=null && phoneContent.getText()!=null)
            return phoneContent.getText().toString();
        else return "";
    }
    public String getCard(){
        if (cardContent!=null && cardContent.getText()!=null)
            return cardContent.getText().toString();
        else return "";
    }
    public String getRelation(){
        if (relationContent!=null && relationContent.getText()!=null)
            return relationContent.getText().toString();
        else return "";
    }

}
