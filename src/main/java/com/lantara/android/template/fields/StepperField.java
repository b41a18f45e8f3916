/*
 * Shows an integer counter with minus and plus controls bounded by the field's min and max values.
 * buildView chooses the start value, and both controls then route to onClick, which dispatches by
 * view id to decrement or increment. Those methods keep mStepperValue and the displayed text in
 * step, and they switch the opposite control's clickability through the lowLimit and highLimit
 * flags. The field is always valid and complete, so getIntegerForField always returns the
 * displayed number.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;

public class StepperField extends BaseField implements IField,View.OnClickListener
{
    private TextView mMinusView, mValueView,mPlusView;
    /**
     * Record which control was disabled at a bound so that the next step the other way can
     * re-enable it.
     */
    private boolean lowLimit = false, highLimit = false;
    /**
     * Starting value when there is no default and the minimum is 0 or below.
     */
    private int mStepperValue = 1;

    public StepperField(InputField inputField)
    {
        super(inputField);

    }

    @Override
    public View buildView(Context context)
    {
        if(inputField.getDefaultValue()!=null&&inputField.getDefaultValue().length()>0)
        {
            // The default takes precedence over the minimum and must parse as a decimal integer,
            // or Integer.valueOf throws.
            mStepperValue = Integer.valueOf(inputField.getDefaultValue());
        }
        else if(inputField.getMinValue()>0)
        {
           mStepperValue=inputField.getMinValue();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.template_stepperfield,null,false);
        TextView title = view.findViewById(R.id.tv_stepperfield_title);
        mMinusView = view.findViewById(R.id.tv_stepperfield_minus);
        mMinusView.setOnClickListener(this);
        mValueView = view.findViewById(R.id.tv_stepperfield_value);
        mValueView.setText(String.valueOf(mStepperValue));
        mPlusView = view.findViewById(R.id.tv_stepperfield_plus);
        mPlusView.setOnClickListener(this);
        title.setText(inputField.getTitle());
        return view;
    }

    public Integer getIntegerForField()
    {
        if(isValid())
        {
            return getValue();
        }
        return null;
    }

    public Integer getValue()
    {
        // Reads the number back from the displayed text, which increment and decrement keep equal
        // to mStepperValue.
        return Integer.valueOf(mValueView.getText().toString());
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public boolean isCompleted(boolean displayError)
    {
        return true;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id==R.id.tv_stepperfield_minus)
        {
            decrement();
        }
        else if(id==R.id.tv_stepperfield_plus)
        {
            increment();
        }
    }

    // A max value of 0 means there is no upper limit.
    private void increment()
    {
        if(mStepperValue<inputField.getMaxValue()||inputField.getMaxValue()==0)
        {
            mStepperValue++;
            mValueView.setText(String.valueOf(mStepperValue));
            // Example with min 1, max 3 and start 1: two plus taps give 2 and then 3, and reaching
            // 3 makes plus unclickable and sets highLimit; one minus tap then gives 2 and makes
            // plus clickable again.
            if(mStepperValue==inputField.getMaxValue())
            {
                mPlusView.setClickable(false);
                highLimit = true;
            }
            if(lowLimit)
            {
                mMinusView.setClickable(true);
                lowLimit = false;
            }
        }
    }

    private void decrement()
    {
        // This guard by itself stops the value going below the minimum, including when the start
        // value already equals it and minus is still clickable.
        if(mStepperValue>inputField.getMinValue())
        {
            mStepperValue--;
            mValueView.setText(String.valueOf(mStepperValue));
            if(mStepperValue==inputField.getMinValue())
            {
                mMinusView.setClickable(false);
                lowLimit = true;
            }
            if(highLimit)
            {
                mPlusView.setClickable(true);
                highLimit = false;
            }
        }
    }
}
