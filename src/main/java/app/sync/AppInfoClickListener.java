/*
 * Routes clicks from several screens through one listener: the constructor stores a kind code, and
 * each click runs the branch for that kind. Each branch casts target and payload to its own types.
 * The branches cover picking an account or starting its sign-in, confirming a photo crop, an
 * options button, launching or installing a promoted app, and removing a feedback attachment. Any
 * other kind handles navigate-up: it pops the back stack or rebuilds a deep-link activity stack,
 * and otherwise hands off to the app bar configuration's fallback listener.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zoho.accounts.zohoaccounts.PhotoCropView;
import com.zoho.accounts.zohoaccounts.ProfileCropActivity;
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.workerlyagent.model.TempListData;
import com.zoho.workerlyagent.ui.templist.TempListBindingUtilsKt;

import app.lanvitec.ZennonixAppInfo;
import app.lanvitec.LanviTecActivityViewHolder;
import app.lanvitec.LanviTecJsonItem;
import app.database.adapters.DeepLinkBuilder;
import base.Pair;
import collections.ArrayUtils;
import collections.CollectionErrors;
import collections.ListUtils;
import crop.CropHelper;
import app.model.FeedbackAttachment;
import handlers.SelectionHandler;
import navcontroller.NavigationState;
import navgraph.NavGraphUtils;
import navigation.DeepLinkMatch;
import navigation.Destination;
import navigation.DestinationEntry;
import navigation.DestinationGraph;
import navigation.NavigationController;
import navui.AppBarConfig;
import runtime.Intrinsics;
import support.DeepLinkRequest;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppInfoClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 4 each have their own case, and every other value,
     * negative ones included, runs the navigate-up default.
     */
    public final int kind;
    /**
     * Cast per kind in onClick, so a payload of the wrong type for the kind fails with
     * ClassCastException only when the click happens.
     */
    public final Object payload;
    public final Object target;

    /**
     * Parameter order is target, kind, payload, which differs from the field order, so swapping
     * the two objects at a call site compiles but fails when cast.
     */
    public AppInfoClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        Bundle extras;
        Intent intent;
        int i = this.kind;
        int index = 0;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0: {
                AccountsAdapter accountsAdapter = (AccountsAdapter) obj2;
                ZohoUser userData = (ZohoUser) obj;
                // An account that already holds a token response is handed straight to the auth
                // manager, with a TokenCallback of kind 0 wrapping the adapter.
                if (userData.tokenResponse != null) {
                    AuthManagerImpl.getInstance(accountsAdapter.context).processSelection(userData, userData.tokenResponse, new TokenCallback(0, accountsAdapter));
                } else {
                    // Without a token response the account needs the sign-in dialog that owns the
                    // selection handler; if there is no handler, the click does nothing.
                    SelectionHandler selectionHandler = accountsAdapter.themeHelper;
                    if (selectionHandler != null) {
                        SignInDialog signInDialog = (SignInDialog) selectionHandler.owner;
                        // Cleared before the dismiss call so the dismissal runs with
                        // cancelOnDismiss already false.
                        signInDialog.cancelOnDismiss = false;
                        signInDialog.dismissAllowingStateLoss();
                        AuthManagerImpl accountDatabase = signInDialog.authSdk;
                        // authSdk is a late-initialised property; clicking before it is set throws
                        // instead of continuing with null.
                        if (accountDatabase == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sdk");
                            throw null;
                        }
                        FragmentActivity fragmentActivity = signInDialog.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
                        String zuid = userData.zuid;
                        Intrinsics.checkNotNullExpressionValue(zuid, "userData.zuid");
                        TokenListener tokenListener = signInDialog.tokenListener;
                        // The account is looked up again by its zuid; if it is gone, the token
                        // listener only receives no_user and no sign-in starts.
                        ZohoUser userById = AuthManagerImpl.findUser(zuid);
                        if (userById == null) {
                            if (tokenListener != null) {
                                tokenListener.onTokenFetchFailed(AuthError.no_user);
                            }
                        } else {
                            // Stored in the shared static slot before reauthentication starts, so
                            // the result of that flow reaches this dialog's listener.
                            AuthManagerImpl.listener = tokenListener;
                            // Accounts that need sign-in are reauthenticated, with the third
                            // argument false only for silent sign-in; the rest fetch a token
                            // directly.
                            if (userById.requiresSignIn) {
                                if (userById.silentSignIn) {
                                    accountDatabase.reauthenticate(fragmentActivity, userById, false);
                                } else if (Intrinsics.areEqual(userById.signInOption, "true")) {
                                    accountDatabase.reauthenticate(fragmentActivity, userById, true);
                                } else {
                                    accountDatabase.reauthenticate(fragmentActivity, userById, true);
                                }
                            } else {
                                accountDatabase.fetchToken(userById, tokenListener);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                PhotoCropView cropProfileUi = (PhotoCropView) obj2;
                ProfileCropActivity cropActivity = (ProfileCropActivity) obj;
                int companionState = ProfileCropActivity.companionState;
                Intrinsics.checkNotNullParameter(cropActivity, "this$0");
                CropHelper cropHelper = CropHelper.INSTANCE;
                // These checks throw if the crop view has no bitmap or no coordinates, so the
                // activity finishes only when a crop is present.
                Intrinsics.checkNotNullExpressionValue(cropProfileUi.getBitmap(), "cropProfileUi.bitmap");
                cropHelper.getClass();
                Intrinsics.checkNotNullExpressionValue(cropProfileUi.getImageCoordinates(), "cropProfileUi.imageCoordinates");
                // -1 is Activity.RESULT_OK; the caller receives the activity's own launch intent
                // back as the result data.
                cropActivity.setResult(-1, cropActivity.getIntent());
                cropActivity.finish();
                break;
            }
            case 2:
                TempListBindingUtilsKt.onOptionsButtonClick((MaterialButton) obj2, (TempListData) obj, view);
                break;
            case 3: {
                LanviTecActivityViewHolder viewHolder = (LanviTecActivityViewHolder) obj2;
                ZennonixAppInfo appData = (ZennonixAppInfo) obj;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                Context activity = viewHolder.activity;
                long lanviTecId = appData.lanviTecId;
                String packageName = appData.packageName;
                // Kept as 0 or 1 because the same value is stored in the engagement record built
                // below.
                int installed = appData.isAppInstalled ? 1 : 0;
                activity.getClass();
                if (installed != 0) {
                    Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntentForPackage == null) {
                        // Returning here also skips the engagement record, so an installed app
                        // without a launchable activity is not tracked.
                        return;
                    }
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the context from the
                    // view holder might not be an activity.
                    launchIntentForPackage.addFlags(268435456);
                    activity.startActivity(launchIntentForPackage);
                } else {
                    // Not installed: opens the store details page for the package through a VIEW
                    // intent.
                    Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
                    storeIntent.setFlags(268435456);
                    activity.startActivity(storeIntent);
                }
                // Recorded only after an activity was started, stamped with the current time and
                // the installed flag.
                LanviTecJsonItem item = new LanviTecJsonItem(lanviTecId, System.currentTimeMillis(), installed);
                ZennonixCrossPromotion.INSTANCE.getPromotionState().trackEngagement(item);
                break;
            }
            case 4: {
                IZAFeedbackActivity feedbackActivity = (IZAFeedbackActivity) obj2;
                FeedbackAttachment attachment = (FeedbackAttachment) obj;
                Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
                Intrinsics.checkNotNullParameter(attachment, "$attachment");
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = feedbackActivity.viewModel;
                if (zennonixFeedbackViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The attachment is removed from the view model list first, so the header and list
                // redraw from the updated data; each late-initialised view throws if it is not yet
                // bound.
                zennonixFeedbackViewModel.attachments.remove(attachment);
                TextView textView = feedbackActivity.attachmentHeader;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachmentHeader");
                    throw null;
                }
                RecyclerView recyclerView = feedbackActivity.attachmentsList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachmentsList");
                    throw null;
                }
                feedbackActivity.updateAttachmentsView(textView, recyclerView);
                break;
            }
            default: {
                NavigationController controller = (NavigationController) obj2;
                AppBarConfig appBarConfiguration = (AppBarConfig) obj;
                NavigationState state = controller.impl;
                state.getCurrentDestination();
                Activity hostActivity = controller.activity;
                // When the controller reports a single destination, up cannot pop, so it leaves
                // this activity instead; with more destinations the back stack is popped further
                // down.
                if (controller.getDestinationCount() == 1) {
                    if (hostActivity != null && (intent = hostActivity.getIntent()) != null) {
                        extras = intent.getExtras();
                    } else {
                        extras = null;
                    }
                    // No deep-link id array in the launch intent means the activity was not
                    // started from a built deep-link stack, so a parent stack is synthesised from
                    // the graph.
                    if ((extras != null ? extras.getIntArray("android-support-nav:controller:deepLinkIds") : null) == null) {
                        Destination currentDestination = state.getCurrentDestination();
                        Intrinsics.checkNotNull(currentDestination);
                        int destinationId = currentDestination.node.a;
                        // Walk up the parents until one does not start at the current destination.
                        for (DestinationGraph parent = currentDestination.parent; parent != null; parent = parent.parent) {
                            androidx.recyclerview.widget.b_2 parentNode = parent.node;
                            // The target is the first ancestor graph that does not start at the
                            // child. Example: destination 3 is the start of graph 2, graph 2 is
                            // the start of graph 1, and graph 1 starts at 5: the loop skips graph
                            // 2 and launches graph 1.
                            if (parent.startState.startDestinationId != destinationId) {
                                Bundle deepLinkExtras = com.bumptech.glide.f_2.g(Arrays.copyOf(new Pair[0], 0));
                                // Only a launch intent carrying a data URI is forwarded, together
                                // with any arguments matched from the graph's deep links, so the
                                // rebuilt stack sees the same input.
                                if (hostActivity != null && hostActivity.getIntent() != null && hostActivity.getIntent().getData() != null) {
                                    Intent activityIntent = hostActivity.getIntent();
                                    Intrinsics.checkNotNullExpressionValue(activityIntent, "getIntent(...)");
                                    deepLinkExtras.putParcelable("android-support-nav:controller:deepLinkIntent", activityIntent);
                                    DestinationGraph graph = state.getGraph();
                                    Intent requestIntent = hostActivity.getIntent();
                                    Intrinsics.checkNotNullExpressionValue(requestIntent, "getIntent(...)");
                                    DeepLinkMatch match = graph.matchDeepLink(new DeepLinkRequest(requestIntent.getData(), requestIntent.getAction(), requestIntent.getType(), 5), graph);
                                    Object matchedArgs = match != null ? match.matchedArgs : null;
                                    if (matchedArgs != null) {
                                        // Matched arguments are merged with the destination's
                                        // defaults before being copied into the extras.
                                        Bundle lastArgs = match.destination.addDefaultArguments(matchedArgs);
                                        if (lastArgs != null) {
                                            deepLinkExtras.putAll(lastArgs);
                                        }
                                    }
                                }
                                DeepLinkBuilder builder = new DeepLinkBuilder(controller);
                                int parentId = parentNode.a;
                                ArrayList destinations = (ArrayList) builder.destinations;
                                // Cleared so the new stack holds only the chosen parent graph.
                                destinations.clear();
                                destinations.add(new DestinationEntry(parentId, null));
                                if (((DestinationGraph) builder.graph) != null) {
                                    builder.fillInIntent();
                                }
                                ((Intent) builder.intent).putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras);
                                // Starts the synthetic stack and finishes this activity, then
                                // returns so the fallback listener is not called. If every
                                // ancestor starts at its child, the loop ends and control reaches
                                // the fallback.
                                builder.createStackBuilder().startActivities();
                                if (hostActivity != null) {
                                    hostActivity.finish();
                                }
                                return;
                            }
                            destinationId = parentNode.a;
                        }
                    } else if (controller.deepLinkHandled) {
                        // Here the activity came from a deep-link stack that was already handled,
                        // so up rebuilds that stack minus its last entry.
                        Intrinsics.checkNotNull(hostActivity);
                        Intent activityIntent = hostActivity.getIntent();
                        Bundle intentExtras = activityIntent.getExtras();
                        Intrinsics.checkNotNull(intentExtras);
                        int[] deepLinkIds = intentExtras.getIntArray("android-support-nav:controller:deepLinkIds");
                        Intrinsics.checkNotNull(deepLinkIds);
                        ArrayList idList = ArrayUtils.toArrayList(deepLinkIds);
                        ArrayList parcelableArrayList = intentExtras.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");
                        // With fewer than two ids there is nothing to go up to, and control falls
                        // through to the fallback listener.
                        if (idList.size() >= 2) {
                            // The last id is the current target; its arguments are removed too, so
                            // ids and argument bundles stay aligned by index.
                            int lastId = ((Number) idList.remove(idList.size() - 1)).intValue();
                            if (parcelableArrayList != null) {
                                Bundle lastBundle = (Bundle) parcelableArrayList.remove(parcelableArrayList.size() - 1);
                            }
                            Destination lastDestination = NavigationState.findDestination(lastId, state.getRootGraph(), null, false);
                            // A graph id is replaced by its start destination, because the current
                            // destination is always a leaf.
                            if (lastDestination instanceof DestinationGraph) {
                                int graphDefault = DestinationGraph.DEFAULT_ID;
                                lastId = NavGraphUtils.findStartDestination((DestinationGraph) lastDestination).node.a;
                            }
                            Destination current = state.getCurrentDestination();
                            // The stack is rebuilt only if the app still shows the deep-link
                            // target. Example: ids [10, 20, 30] with 30 current gives a new stack
                            // of [10, 20] with argument bundles 0 and 1.
                            if (current != null && lastId == current.node.a) {
                                DeepLinkBuilder builder = new DeepLinkBuilder(controller);
                                Bundle deepLinkExtras = com.bumptech.glide.f_2.g(Arrays.copyOf(new Pair[0], 0));
                                deepLinkExtras.putParcelable("android-support-nav:controller:deepLinkIntent", activityIntent);
                                // Extras from the earlier deep link are copied on top of the new
                                // bundle, so a key that is present in both takes the earlier
                                // value.
                                Bundle previousExtras = intentExtras.getBundle("android-support-nav:controller:deepLinkExtras");
                                if (previousExtras != null) {
                                    deepLinkExtras.putAll(previousExtras);
                                }
                                ((Intent) builder.intent).putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras);
                                for (Object id : idList) {
                                    int nextIndex = index + 1;
                                    // Guards the running index against wrapping past
                                    // Integer.MAX_VALUE.
                                    if (index < 0) {
                                        CollectionErrors.throwIndexOverflow();
                                        throw null;
                                    }
                                    int destinationId = ((Number) id).intValue();
                                    // Arguments are matched to ids by position; get throws if the
                                    // argument list is shorter than the id list.
                                    Bundle args = parcelableArrayList != null ? (Bundle) parcelableArrayList.get(index) : null;
                                    ((ArrayList) builder.destinations).add(new DestinationEntry(destinationId, args));
                                    if (((DestinationGraph) builder.graph) != null) {
                                        builder.fillInIntent();
                                    }
                                    index = nextIndex;
                                }
                                builder.createStackBuilder().startActivities();
                                // hostActivity was already asserted non-null above, so finishing
                                // it here is unconditional.
                                hostActivity.finish();
                                return;
                            }
                        }
                    }
                } else if (!state.backQueue.isEmpty()) {
                    // The current destination is popped inclusively; the click ends only if the
                    // pop succeeded and the change was dispatched, otherwise the fallback runs.
                    Destination current = state.getCurrentDestination();
                    Intrinsics.checkNotNull(current);
                    if (state.popBackStack(current.node.a, true, false) && state.dispatchOnDestinationChanged()) {
                        return;
                    }
                }
                // Reached whenever no branch above navigated up and returned.
                appBarConfiguration.fallbackListener.onNavigateUp();
                break;
            }
        }
    }
}
