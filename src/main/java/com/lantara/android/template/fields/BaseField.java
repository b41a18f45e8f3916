/*
 * Base for form fields that keeps the InputField it was built from; its getField matches IField's
 * accessor.
 */
package com.lantara.android.template.fields;

import com.lantara.android.sdk.model.InputField;

public abstract class BaseField
{
    protected InputField inputField;

    public BaseField(InputField inputField)
    {
        this.inputField = inputField;
    }

    public InputField getField()
    {
        return inputField;
    }
}
