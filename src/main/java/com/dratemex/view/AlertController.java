/*
 * Builds and drives the content of an alert dialog window from title, message, button texts and an
 * optional custom view. Setters store values in fields, and installContent, called from
 * AppAlertDialog.onCreate, fills the window layout from them. AlertButtonListener later reads the
 * button and message fields to answer clicks. Title and message text are also pushed to live views
 * after installation, while button texts, the custom view and padding are read only once. Key
 * events reach the scroll view through handleKeyDown and handleKeyUp.
 */
package com.dratemex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratemex.R;

public final class AlertController {
    final DialogInterface dialogInterface;
    /**
     * Built as a ButtonHandler for the dialog. setButton wraps listeners in messages from it, and
     * AlertButtonListener posts its dismiss request (what 1) to it.
     */
    Handler               handler;
    private TextView      titleView, messageView;
    private boolean       customPadding = false, dismissPending = false;
    private  int          paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final Context context;
    private  ListView     listView;
    private  View         customTitleView, customView;
    private  ScrollView   scrollView;
    private final Window  window;
    /**
     * Per-button dismiss flags, true by default; AlertDialogBuilder replaces them only for buttons
     * that it gives text.
     */
    boolean               positiveDismiss = true, negativeDismiss = true, neutralDismiss = true;
    Button                positiveButton;
    Message               positiveMessage;
    Button                negativeButton;
    Message               negativeMessage;
    Button                neutralButton;
    Message               neutralMessage;
    private CharSequence  message, title, positiveText, negativeText, neutralText;
    private ListAdapter   listAdapter;
    /**
     * -1 means no item; installContent checks and scrolls to the item only when the value is 0 or
     * more.
     */
    private int           checkedItem = -1;
    /**
     * When false, installContent leaves the custom panel's background as the layout gives it.
     */
    boolean               defaultBackground = true;
    /**
     * One listener serves all three buttons and the optional close button, so all click handling
     * goes through AlertButtonListener.
     */
    View.OnClickListener  clickListener = new AlertButtonListener(this);

    public AlertController(Context context, DialogInterface dialogInterface,
            Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        handler = new ButtonHandler(dialogInterface);
    }

    /**
     * Depth-first search that returns true at the first view, at any depth, that reports itself as
     * a text editor. A view that is not a ViewGroup ends its branch.
     */
    private static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }

        if (!(view instanceof ViewGroup)) {
            return false;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        // Children are visited from last to first; the order changes only how soon a hit is found,
        // not the result.
        while (childCount > 0) {
            childCount--;
            if (containsTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after the setters, because it reads their fields once. Each section below hides the
     * parts of the layout that have nothing to show.
     */
    public final void installContent() {
        boolean hasButtons = false;
        // A window feature can only be requested before setContentView, so this step comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Keep the input method apart unless the custom view holds an editable field
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setContentView(R.layout.my_alert_dialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.window.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // The dialog spans the full display width in pixels and is centered; on a 1080-pixel-wide
        // display the window is 1080 wide.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = screenWidth;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        LinearLayout contentPanel =
                (LinearLayout) window.findViewById(R.id.contentPanel);
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(R.id.message);

        // If the layout has no message view, neither the message nor the list handling runs.
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
                // With a message, the scroll view drops its own background drawable.
                window.findViewById(R.id.scrollView).setBackgroundDrawable(null);
            } else {
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);

                if (listView != null) {
                    // With no message but with a list, the list takes the scroll view's background
                    // and replaces the scroll view in the content panel.
                    listView.setBackgroundDrawable(scrollView.getBackground());
                    contentPanel.removeView(window.findViewById(R.id.scrollView));
                    contentPanel.addView(listView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // Height 0 with weight 1 makes the content panel fill whatever height the
                    // title and button panels leave.
                    contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1.0F));
                } else {
                    // With neither a message nor a list, the whole content panel is hidden.
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }

        positiveButton = (Button) window.findViewById(R.id.button1);
        if (dismissPending) {
            dismissPending = false;
        }

        // Every button gets the listener even when hidden, so visibility alone decides whether it
        // can be clicked.
        positiveButton.setOnClickListener(clickListener);
        // Null or empty text hides the button. hasButtons records whether any button is shown.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            hasButtons = true;
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            hasButtons = true;
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            hasButtons = true;
        }

        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);

        TypedArray typedArray =
                context.obtainStyledAttributes(null,
                        com.android.internal.R.styleable.AlertDialog,
                        android.R.attr.alertDialogStyle, 0);
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        // A custom title takes precedence. It is added to the top panel and the default title view
        // is hidden, even if a title string is also set.
        if (customTitleView != null) {
            LinearLayout.LayoutParams titleParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, titleParams);
            titleView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                // With no custom title and a null or empty title, the whole top panel is hidden,
                // not just the text view.
                titleView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // Hides the button row when all three button texts are null or empty.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        if (customView != null) {
            FrameLayout customPanel =
                    (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout customFrame =
                    (FrameLayout) window.findViewById(R.id.custom_view);

            // The custom panel gets the category_top_border drawable only while defaultBackground
            // is true; AlertDialogBuilder.setView turns it off.
            if (defaultBackground) {
                customPanel.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.category_top_border));
            }

            customFrame.addView(customView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Padding is applied to the custom frame only for views passed through
            // setViewWithPadding, because setView resets the flag.
            if (customPadding) {
                customFrame.setPadding(paddingLeft, paddingTop,
                        paddingRight, paddingBottom);
            }

            Button closeButton =
                    (Button) window.findViewById(R.id.dialog_close_btn);
            // The close button is optional in the layout. When present, its clicks take
            // AlertButtonListener's fallback branch, which always dismisses.
            if (closeButton != null) {
                closeButton.setOnClickListener(clickListener);
            }
            // With a list present, the custom panel's weight drops to 0 so it does not compete
            // with the list for spare height.
            if (listView != null) {
                LinearLayout.LayoutParams customPanelParams =
                        (LinearLayout.LayoutParams) customPanel
                                .getLayoutParams();
                customPanelParams.weight = 0.0f;
            }

        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }

        // The adapter is attached only when both a list and an adapter exist.
        if ((listView != null) && (listAdapter != null)) {
            listView.setAdapter(listAdapter);
            // Marks the item as checked and scrolls it into view; a negative index skips both
            // steps.
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }

        typedArray.recycle();
    }

    /**
     * Before installContent, titleView is null, so only the field is stored for installation;
     * afterwards the visible title changes at once.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    /**
     * Follows the same pattern as setTitle: the value is stored for installContent, or pushed into
     * the live message view once it exists.
     */
    public final void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Clears customPadding so padding from an earlier setViewWithPadding call is not applied to
     * the new view.
     */
    public final void setView(View view) {
        customView = view;
        customPadding = false;
    }

    public final void setViewWithPadding(View view, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom) {
        customView = view;
        customPadding = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * A listener takes precedence over msg. It is wrapped in a handler message whose what is the
     * button constant and whose obj is the listener. For example, BUTTON_POSITIVE (-1) with a
     * listener stores a message with what -1. With no listener and a null msg, the stored message
     * is null, and a click only dismisses.
     */
    public final void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {
        Message message = msg;

        if (listener != null) {
            message = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = message;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = message;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = message;
                break;

            // Any value other than the three DialogInterface button constants throws here and
            // leaves every field unchanged.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Lets the scroll view consume keys such as arrows to scroll the message. Before
     * installContent, scrollView is null, so this returns false and AppAlertDialog falls back to
     * default key handling.
     */
    public final boolean handleKeyDown(KeyEvent keyEvent) {
        return (scrollView != null) && (scrollView.executeKeyEvent(keyEvent));
    }

    /**
     * Key-up goes to the same scroll view under the same null rule.
     */
    public final boolean handleKeyUp(KeyEvent keyEvent) {
        return (scrollView != null) && (scrollView.executeKeyEvent(keyEvent));
    }

}
