/*
 * A form field that builds its own view, validates itself and reports completion, optionally
 * showing an error.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.view.View;

import com.lantara.android.sdk.model.InputField;

public interface IField
{
    View buildView(Context context);

    boolean isValid();

    boolean isCompleted(boolean displayError);

    InputField getField();
}
