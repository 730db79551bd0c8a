/*
 * One page of a guide screen: it inflates the guide_page layout into itself and binds its title
 * and message text views, which the setters fill from resource ids.
 */
package com.dalrira.easybuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrira.easybuy.R;

public class GuidePage extends RelativeLayout {

    private TextView mGuideTitle;
    private TextView mGuideMessage;

    public GuidePage(Context context) {
        this(context, null);
    }

    public GuidePage(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePage(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.guide_page, this);
        mGuideTitle = (TextView) findViewById(R.id.guide_title);
        mGuideMessage = (TextView) findViewById(R.id.guide_message);
    }

    /**
     * Takes a string resource id, which setText resolves.
     */
    public void setGuideTitle(int resTitle) {
        mGuideTitle.setText(resTitle);
    }

    public void setGuideMessage(int resMessage) {
        mGuideMessage.setText(resMessage);
    }

    /**
     * Takes a drawable resource id and makes it the background of the whole page through
     * Resources.getDrawable.
     */
    public void setGuideBackground(int resBackground) {
        setBackground(getContext().getResources().getDrawable(resBackground));
    }

}
