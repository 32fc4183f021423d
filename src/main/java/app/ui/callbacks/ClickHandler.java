/*
 * Runs one of several unrelated click behaviours, chosen by the tag given at construction, on a
 * target cast to the type that behaviour expects. Tag and target are fixed once built, so a target
 * of the wrong type fails with a ClassCastException only when the click arrives. The behaviours
 * cancel a bottom sheet dialog on an outside touch, start the auth manager from an activity,
 * toggle a date picker mode, forward dialog button clicks as messages, close an action mode,
 * collapse a toolbar's expanded action view, and select a bottom navigation item.
 */
package app.ui.callbacks;

import app.sync.TokenCallback;
import app.sync.TokenManager;
import app.sync.AuthManagerImpl;
import app.sync.TokenStores;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import actionmode.ActionModeCloser;
import dialogs.DialogController;
import menus.MenuItemModel;
import navbar.BottomNavigationMenuView;
import navigation.NavigationItemView;
import navigation.NavigationMenu;
import navigation.NavigationMenuView;
import navigation.NavigationPresenter;
import runtime.Intrinsics;

import java.util.HashMap;

import widgets.ExpandedMenuPresenter;

public final class ClickHandler implements View.OnClickListener {

    // Selects which click behaviour this instance performs.
    public final int tag;

    /**
     * Object the selected behaviour casts and acts on; its required type depends on tag. For
     * example, tag 0 needs a BottomSheetDialog, and any tag outside 0 to 5 needs a
     * BottomNavigationMenuView.
     */
    public final Object target;

    public ClickHandler(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                // Only a cancelable dialog that is currently showing reacts; otherwise the click
                // is ignored.
                if (bottomSheetDialog.cancelable && bottomSheetDialog.isShowing()) {
                    // The close-on-touch-outside flag is read from the theme once, on the first
                    // such click, and cached on the dialog. Setting canceledOnTouchOutsideSet
                    // stops later clicks from re-reading it. A theme without the attribute yields
                    // the default true, so the click cancels.
                    if (!bottomSheetDialog.canceledOnTouchOutsideSet) {
                        TypedArray typedArray = bottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        bottomSheetDialog.canceledOnTouchOutside = typedArray.getBoolean(0, true);
                        typedArray.recycle();
                        bottomSheetDialog.canceledOnTouchOutsideSet = true;
                    }
                    if (bottomSheetDialog.canceledOnTouchOutside) {
                        bottomSheetDialog.cancel();
                    }
                }
                break;
            case 1:
                ManageActivity manageActivity = (ManageActivity) this.target;
                // The shared TokenManager and its token cache are created lazily on first use,
                // while the account store is refreshed from this activity on every click.
                if (TokenManager.instance == null) {
                    TokenManager.instance = new TokenManager(manageActivity);
                }
                TokenManager.accountStore = TokenStores.from(manageActivity);
                if (TokenManager.tokenCache == null) {
                    TokenManager.tokenCache = new HashMap();
                }
                TokenManager tokenManager = TokenManager.instance;
                Intrinsics.checkNotNull(tokenManager);
                // A tag-3 callback wrapping this handler is itself wrapped in a tag-1 callback,
                // and that outer callback is what start receives.
                TokenCallback tokenCallback = new TokenCallback(3, this);
                AuthManagerImpl.getInstance(tokenManager.context).start(manageActivity, new TokenCallback(1, tokenCallback), null, null);
                break;
            case 2:
                com.google.android.material.datepicker.l_2 picker = (com.google.android.material.datepicker.l_2) this.target;
                // Flips between modes 1 and 2. Mode 2 calls j(1) and announces one string through
                // s, and mode 1 calls j(2) and announces another through r. Any other value of p
                // leaves the picker untouched.
                int mode = picker.p;
                if (mode == 2) {
                    picker.j(1);
                    picker.s.announceForAccessibility(picker.getString(2131951915));
                } else if (mode == 1) {
                    picker.j(2);
                    picker.r.announceForAccessibility(picker.getString(2131951916));
                }
                break;
            case 3:
                DialogController controller = (DialogController) this.target;
                Message message;
                Message positiveMessage;
                Message negativeMessage;
                Message neutralMessage;
                // Picks the stored message for the clicked button. Message.obtain copies it, so
                // the stored template survives for later clicks. A button without a message, or a
                // view that is none of the three, sends nothing here.
                if (view == controller.positiveButton && (positiveMessage = controller.positiveMessage) != null) {
                    message = Message.obtain(positiveMessage);
                } else if (view == controller.negativeButton && (negativeMessage = controller.negativeMessage) != null) {
                    message = Message.obtain(negativeMessage);
                } else if (view == controller.neutralButton && (neutralMessage = controller.neutralMessage) != null) {
                    message = Message.obtain(neutralMessage);
                } else {
                    message = null;
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Whatever view was clicked, message code 1 carrying the dialog interface is then
                // sent to the controller's handler.
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
                break;
            case 4:
                ((ActionModeCloser) this.target).close();
                break;
            case 5:
                // Collapses the item currently expanded in the toolbar's a0 presenter. If either
                // the presenter or the item is null, nothing happens.
                ExpandedMenuPresenter expandedPresenter = ((Toolbar) this.target).a0;
                MenuItemModel expandedItem;
                if (expandedPresenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = expandedPresenter.currentExpandedItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                break;
            default:
                // Every tag outside 0 to 5 lands here, so the clicked view must be a
                // NavigationItemView.
                MenuItemModel itemData = ((NavigationItemView) view).getItemData();
                NavigationMenuView menuView = (BottomNavigationMenuView) this.target;
                NavigationPresenter presenter = menuView.presenter;
                NavigationMenu menu = menuView.menu;
                boolean handled = presenter.menuBuilder.performItemAction(itemData, menu, 0);
                // Marks the item checked only if it is checkable and either performItemAction
                // reported it unhandled or the item is checked afterwards. A null or non-checkable
                // item leaves the selection alone.
                if (itemData != null && itemData.isCheckable() && (!handled || itemData.isChecked())) {
                    menuView.setCheckedItem(itemData);
                }
                break;
        }
    }
}
