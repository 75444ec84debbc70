/*
 * Holds typed references to the views of a fragment layout and runs a minimal dirty-flag cycle for
 * data binding. The one-argument constructor has mapBindings walk the root and fill a sixteen-slot
 * array, using sViewsWithIds to put each id at its index. The second constructor casts those slots
 * into the superclass fields in a fixed order and then calls invalidateAll. invalidateAll marks
 * the binding dirty and requests a rebind, executeBindings clears the flags, and
 * hasPendingBindings reports whether any flag is still set, each of them under a lock on this.
 */
package com.ll.llgame.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.settings.viewmodel.SettingsViewModel;

public class FragmentMajiaSxMineBindingImpl extends FragmentMajiaSxMineBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root frame, so these
        // indexes run 1 to 15 and the array needs 16 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_mine_user_info, 1);
        sViewsWithIds.put(R.id.mine_user_head, 2);
        sViewsWithIds.put(R.id.mine_user_nickname, 3);
        sViewsWithIds.put(R.id.mine_user_id, 4);
        sViewsWithIds.put(R.id.exchange_statement, 5);
        sViewsWithIds.put(R.id.setting_my_collection, 6);
        sViewsWithIds.put(R.id.setting_purchase_record, 7);
        sViewsWithIds.put(R.id.setting_sale_record, 8);
        sViewsWithIds.put(R.id.setting_exchange_income, 9);
        sViewsWithIds.put(R.id.setting_account, 10);
        sViewsWithIds.put(R.id.setting_app_system, 11);
        sViewsWithIds.put(R.id.setting_update, 12);
        sViewsWithIds.put(R.id.setting_update_red_dot, 13);
        sViewsWithIds.put(R.id.setting_update_desc, 14);
        sViewsWithIds.put(R.id.setting_about_us, 15);
    }
    @NonNull
    public final FrameLayout mboundView0;

    public FragmentMajiaSxMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 covers slot 0 for the root plus slots 1 through 15 from sViewsWithIds. sIncludes
        // is null, so no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public FragmentMajiaSxMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order: slot 5 comes first
        // and slots 14 then 13 come last. Any change here must keep each cast matched to that
        // order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[1]
            , (CommonImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[14]
            , (ImageView) bindings[13]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // After mapping, the root frame's tag is cleared, and setRootTag then stores this binding
        // on root so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first bind, so executeBindings runs after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any bits set earlier are replaced by this
                // single flag.
                mDirtyFlags = 0x2L;
        }
        // requestRebind is called after the synchronized block, so scheduling does not happen
        // while the monitor on this is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending. After construction the value is 0x2 until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled, and its value is cast to SettingsViewModel, so a value of
        // another type throws ClassCastException. Every other id returns false.
        if (1 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view values are written here. Clearing the flags makes hasPendingBindings return
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
