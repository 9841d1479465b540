/*
 * Full-screen popup offering two options; a tap reports the tapped option's view id to one
 * registered listener. The second option also opens the two-step method selection screen before
 * the listener is told. A tap on either option always closes the popup. Without a listener, that
 * dismiss is the only effect.
 */
package com.mm.android.usermodule.code;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.usermodule.verify.TwoVerifySelectActivity;

public class VerifyMethodPopup extends PopupWindow implements View.OnClickListener {
    private ImageView iconView;
    private Context context;
    private OnMethodSelectedListener listener;
    private TextView messageText;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView titleText;

    public interface OnMethodSelectedListener {
        void onMethodSelected(int methodId);
    }

    public VerifyMethodPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_verify_method, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews(view);
    }

    /**
     * Passes a new info object under the same extra key that `VerifyCodeActivity` reads. Only its
     * state is set to on here; type and account are left as the entity creates them.
     */
    private void openVerifySelect() {
        Intent intent = new Intent(this.context, TwoVerifySelectActivity.class);
        TwoVerifyStatusInfo info = new TwoVerifyStatusInfo();
        info.setState("on");
        intent.putExtra("USER_TWO_VERIFY_INFO", info);
        this.context.startActivity(intent);
    }

    private void initViews(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.method_popup_icon);
        this.titleText = (TextView) view.findViewById(R.id.method_popup_title);
        this.messageText = (TextView) view.findViewById(R.id.method_popup_message);
        this.optionOneView = (TextView) view.findViewById(R.id.method_popup_option_one);
        this.optionTwoView = (TextView) view.findViewById(R.id.method_popup_option_two);
        this.optionOneView.setOnClickListener(this);
        this.optionTwoView.setOnClickListener(this);
    }

    public void setOnMethodSelectedListener(OnMethodSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * For the second option the selection screen is launched first and the listener is called
     * afterwards. `dismiss` runs last in every case, including taps when no listener is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        OnMethodSelectedListener onMethodSelectedListener = this.listener;
        if (onMethodSelectedListener != null) {
            if (id == R.id.method_popup_option_one) {
                onMethodSelectedListener.onMethodSelected(R.id.method_popup_option_one);
            } else if (id == R.id.method_popup_option_two) {
                openVerifySelect();
                this.listener.onMethodSelected(R.id.method_popup_option_two);
            }
        }
        dismiss();
    }
}
