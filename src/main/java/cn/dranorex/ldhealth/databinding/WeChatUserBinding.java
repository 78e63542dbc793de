/*
 * Concrete binding for the user card layout; its own pass only attaches a click listener to the
 * button that forwards to the user model's onUnbindClick. setUser registers the model as local
 * field 0 and sets bit 0; executeBindings snapshots and clears dirtyFlags, rebuilds the listener
 * through one reused ClickHandler when bit 0 or the full-rebind bit is set, then runs the included
 * header's pending bindings. The header is linked as a child binding and gets the same lifecycle
 * owner.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.UnBindWeChatViewModel;

public class WeChatUserBinding extends WeChatUserBaseBinding  {

    /**
     * Seven slots: 0 is the root container, 1 the button, 2 the include_header binding nested in
     * slot 0, and 3 to 6 the id-mapped views below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {2}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivWeChatHead, 3);
        sViewsWithIds.put(R.id.tvWeChatName, 4);
        sViewsWithIds.put(R.id.ivWeChatSex, 5);
        sViewsWithIds.put(R.id.tvUserPhone, 6);
    }
    private final LinearLayout container;
    // reused click listener for the button
    private ClickHandler clickHandler;
    // bit 0: user, bit 1: included header, bit 2: full rebind
    private long dirtyFlags = -1L;


    public WeChatUserBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 4L rather than ORing and also invalidates the header, so both refresh fully
            // on the next pass.
            dirtyFlags = 4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserChanged((UnBindWeChatViewModel) object, fieldId);
            case 1 :
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onUserChanged(UnBindWeChatViewModel user, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeaderChanged(FourLayoutBinding header, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public void setUser(cn.dranorex.ldhealth.bind.UnBindWeChatViewModel User) {
        // Re-registration stops listening to any previous user before the new one is observed
        // under local id 0.
        updateRegistration(0, User);
        this.user = User;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener buttonOnClickHandlerListener = null;
        UnBindWeChatViewModel user = this.user;

        // Example: setUser sets 0x1, and 0x1 & 0x5 is non-zero, so the listener is rebuilt; a
        // header-only change sets 0x2, 0x2 & 0x5 is 0, and the button is left alone.
        if ((dirtyFlags & 0x5L) != 0 && user != null) {
            // One handler is created lazily and reused, so a new user only swaps its target
            // instead of allocating another listener.
            ClickHandler handler = this.clickHandler;
            if (handler == null) {
                handler = new ClickHandler();
                this.clickHandler = handler;
            }
            buttonOnClickHandlerListener = handler.setUser(user);
        }
        // Runs even when user is null, which clears the listener because
        // buttonOnClickHandlerListener stays null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.button.setOnClickListener(buttonOnClickHandlerListener);
        }
        // Header bindings run last on every pass, whatever this binding's flags hold.
        ViewDataBinding.executeBindingsOn(header);
    }

    public static class ClickHandler implements android.view.View.OnClickListener {
        private UnBindWeChatViewModel user;
        @Override
        public void onClick(android.view.View arg0) {
            this.user.onUnbindClick(arg0); 
        }

        public ClickHandler setUser(UnBindWeChatViewModel user) {
            this.user = user;
            // Returns null for a null user so the caller installs no listener at all rather than
            // one with nothing to call.
            return (user == null) ? null : this;
        }
    }

    private WeChatUserBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2
            , (Button) bindings[1]
            , (FourLayoutBinding) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // Clears the layout tag that was used to locate the button while mapping bindings.
        this.button.setTag(null);
        setContainedBinding(header);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // A full invalidate at the end of construction makes the first pass set the listener and
        // bind the header.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 22 is handled, the same id setUser announces through notifyPropertyChanged.
        if (22 == variableId) {
            setUser((cn.dranorex.ldhealth.bind.UnBindWeChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
	}

}
