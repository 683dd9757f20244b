package androidx.databinding;

import android.view.View;

/**
 * What the data-binding compiler generates for a layout with no variables and no expressions:
 * nothing to bind, only the views. The project's bindings extend it.
 */
public abstract class PlainViewDataBinding extends ViewDataBinding {

    protected PlainViewDataBinding(View root) {
        super(null, root, 0);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
