/*
 * Shows a text input for a coupon code next to a button whose click handler the caller supplies.
 * buildView inflates the layout, sets the hint from the field title, prefills a non-empty default
 * and attaches the caller's listener to the button; this class never handles the click itself.
 * Values are read back trimmed, and validation through isValid shows a required-field error on the
 * input layout that the next text edit clears.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CouponField extends BaseField implements IField
{
    private TextInputLayout couponLabel;
    private TextInputEditText etValue;
    private Context mContext;
    /**
     * Passed straight to the button, so the handling of a coupon press lives outside this class.
     */
    private View.OnClickListener onClickListener;

    public CouponField(InputField inputField,View.OnClickListener listener)
    {
        super(inputField);
        onClickListener = listener;
    }

    @Override
    public View buildView(Context context)
    {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_couponfield, null, false);
        couponLabel = view.findViewById(R.id.couponfield_til_coupon_label);
        etValue = view.findViewById(R.id.couponfield_tiet_coupon);
        etValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Clears any required-field error as soon as the text changes in any way.
                couponLabel.setError(null);
            }
        });

        couponLabel.setHint(inputField.getTitle());
        // A null or empty default leaves the input blank.
        if((inputField.getDefaultValue())!=null&&inputField.getDefaultValue().length()>0)
        {
             etValue.setText(inputField.getDefaultValue());
        }
        Button b = view.findViewById(R.id.b_coupon);
        b.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Returns the trimmed code, or null when a required field is empty; an optional empty field
     * returns an empty string, not null.
     */
    public String getStringForField()
    {
        if(isValid())
        {
            return getValue();
        }
        return null;
    }

    public String getValue()
    {
        return etValue.getText().toString().trim();
    }

    @Override
    public boolean isValid()
    {
        // Optional fields skip isCompleted, so they are valid even when empty and no error is
        // shown.
        if(inputField.isRequired())
        {
            return isCompleted(true);
        }
        return true;
    }

    @Override
    public boolean isCompleted(boolean displayError)
    {
        boolean result = true;
        // This does not look at whether the field is required, so an empty optional field also
        // reports false. Emptiness is tested on the trimmed value, so whitespace-only input
        // counts as empty.
        if(TextUtils.isEmpty(getValue()))
        {
            if(displayError)
                couponLabel.setError(mContext.getString(R.string.error_field_required));
            result = false;
        }
        return result;
    }
}
