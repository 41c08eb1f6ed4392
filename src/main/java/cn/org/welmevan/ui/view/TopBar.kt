/*
 * A configurable app bar that inflates view_topbar into itself and shows, by mode, a title, a
 * tappable search label or an editable search field, with a left icon, two right icons, right
 * text, a dot badge and two clear buttons. The init block reads XML attributes into fields before
 * inflating, then refreshViews looks each child up once, caches it, and pushes the field values
 * into it. Later setters change a field and either rerun refreshViews or touch just one cached
 * child. Clicks on the children come back to onClick, which turns view ids into Action values for
 * the callback set by doOnActionClicked. When handleImgBackground is on, UIConfig and a local
 * broadcast feed uiConfigUpdate, which loads a background image with Glide.
 */
package cn.org.welmevan.ui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.annotation.FloatRange
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.UIConfig
import cn.org.welmevan.util.getStatusBarHeight
import cn.org.welmevan.util.showKeyboard
import com.bumptech.glide.Glide

class TopBar @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher {

    // Stores the edited text as searchText so getSearchText and later refreshViews calls see what
    // was typed, forwards the Editable to the doAfterTextChanged callback, then shows the clear
    // button only in MODE_ET_SEARCH with non-empty text.
    override fun afterTextChanged(s: Editable?) {
        searchText = s?.toString()
        searchTextChangeAction?.invoke(s)
        cleanEtView?.visibility = if (currentMode == Mode.MODE_ET_SEARCH && !searchText.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    // Only the after-change callback is used; these two exist because TextWatcher requires them.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    // Resolved on first use and used as the default for both titleColor and rightTextColor, which
    // read it during construction.
    private val defTextColor by lazy {
        ContextCompat.getColor(context, R.color.text_primary_dark)
    }

    // When true, refreshViews sets the top margin of cl_bar to the status bar height; when false,
    // it sets it to 0.
    private var intrusionStatusBar = false
    // Decides both whether init registers the broadcast receiver and whether uiConfigUpdate loads
    // an image at all.
    private var handleImgBackground = true

    private var leftIconDrawable: Drawable? = null
    private var rightIconDrawable: Drawable? = null
    private var rightIconDrawable2: Drawable? = null

    // -1 marks "no resource id"; when an id is set it wins over the drawable read from XML in
    // refreshViews and setActionIcons.
    @DrawableRes
    private var leftIcon: Int = -1
    @DrawableRes
    private var rightIcon: Int = -1
    @DrawableRes
    private var rightIcon2: Int = -1
    private var rightText: CharSequence? = null
    private var title: CharSequence? = null
    private var searchHint: CharSequence? = null

    private var bgImageView: ImageView? = null
    private var leftImageView: ImageView? = null
    private var rightImageView: ImageView? = null
    private var rightImageView2: ImageView? = null
    private var dotView: View? = null
    private var rightTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var searchTextView: TextView? = null
    // Shared by the search label and the search field; afterTextChanged and setSearchText keep it
    // current.
    private var searchText: CharSequence? = null
    private var searchEditText: EditText? = null

    private var cleanEtView: View? = null
    private var cleanTvView: View? = null

    private var titleColor = defTextColor

    private var rightTextColor = defTextColor
    // Chooses which one of title, search label or search field is visible, and which clear button
    // may appear.
    private var currentMode = Mode.MODE_DEFAULT

    // Called from the search field's editor action listener; when unset, the listener returns
    // false.
    private var editorAction: ((v: TextView, actionId: Int, event: KeyEvent?) -> Boolean)? = null
    private var clickAction: ((View, TopBar, Action) -> Unit)? = null
    private var searchTextChangeAction: ((Editable?) -> Unit)? = null
    // Held so onDetachedFromWindow can unregister the same receiver instance.
    private var uiConfigReceiver: BroadcastReceiver? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TopBar, defStyleAttr, 0)
        array.apply {
            intrusionStatusBar = getBoolean(R.styleable.TopBar_intrusionStatusBar, intrusionStatusBar)
            handleImgBackground = getBoolean(R.styleable.TopBar_handleImgBackground, handleImgBackground)

            title = getString(R.styleable.TopBar_title)
            leftIconDrawable = getDrawable(R.styleable.TopBar_leftIcon)
            rightIconDrawable = getDrawable(R.styleable.TopBar_rightIcon)
            rightIconDrawable2 = getDrawable(R.styleable.TopBar_rightIcon2)
            rightText = getString(R.styleable.TopBar_rightText)
            searchHint = getString(R.styleable.TopBar_searchHint)
            searchText = getString(R.styleable.TopBar_searchText)

            titleColor = getColor(R.styleable.TopBar_titleColor, defTextColor)
            rightTextColor = getColor(R.styleable.TopBar_rightTextColor, defTextColor)

            // The attribute is used as an index into Mode.values(): 0 gives MODE_DEFAULT, 1 gives
            // MODE_ET_SEARCH, 2 gives MODE_TV_SEARCH.
            val modeOrdinal = getInt(R.styleable.TopBar_mode, 0)
            currentMode = Mode.values()[modeOrdinal]
        }

        // The TypedArray is returned only after every attribute has been copied into fields.
        array.recycle()

        // Inflating with this as the root attaches the children directly to the FrameLayout, so
        // the findViewById calls in refreshViews find them.
        LayoutInflater.from(context).inflate(R.layout.view_topbar, this)
        refreshViews()

        if (handleImgBackground) {
            // Keep the background image in sync with UI config changes
            LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A missing intent or extra reads as false, which clears the background image.
                    uiConfigUpdate(intent?.getBooleanExtra("IS_IMG_TOP", false) ?: false, intent?.getStringExtra("IMG_TOP_URL"))
                }
            }.also { uiConfigReceiver = it }, IntentFilter("ACTION_UI_CONFIG_CHANGE"))
            // Applies the current UIConfig at once, since the receiver only hears changes
            // broadcast later.
            uiConfigUpdate(UIConfig.isImgTop, UIConfig.imgTopUrl)
        }
    }

    // Can be called repeatedly: each findViewById runs only while its cached field is null, but
    // visibility, text, colors and listeners are re-applied from the fields on every call.
    private fun refreshViews() {
        findViewById<View>(R.id.cl_bar)?.let {
            val lp = it.layoutParams
            // Existing margin params are changed in place; other params are wrapped in new
            // MarginLayoutParams and set back, so toggling intrusionStatusBar moves the margin
            // between the status bar height and 0.
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = if (intrusionStatusBar) it.context.getStatusBarHeight() else 0
            } else {
                val mlp = ViewGroup.MarginLayoutParams(lp)
                mlp.topMargin = if (intrusionStatusBar) it.context.getStatusBarHeight() else 0
                it.layoutParams = mlp
            }
        }

        if (bgImageView == null) {
            bgImageView = findViewById(R.id.iv_bg)
        }

        if (searchTextView == null) {
            searchTextView = findViewById(R.id.tv_topbar_search)
        }

        searchTextView?.apply {
            visibility = if (currentMode == Mode.MODE_TV_SEARCH) View.VISIBLE else View.GONE
            text = searchText
            hint = searchHint

            // Each clickable child reports to this view's onClick, which tells them apart by id.
            setOnClickListener(this@TopBar)
        }

        if (titleTextView == null) {
            titleTextView = findViewById(R.id.tv_topbar_title)
        }

        titleTextView?.apply {
            visibility = if (currentMode == Mode.MODE_DEFAULT) View.VISIBLE else View.GONE
            text = title
            setTextColor(titleColor)
            setOnClickListener(this@TopBar)
        }

        if (rightTextView == null) {
            rightTextView = findViewById(R.id.tv_topbar_right)
        }

        rightTextView?.apply {
            visibility = if (rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = rightText
            setTextColor(rightTextColor)
            setOnClickListener(this@TopBar)
        }

        if (leftImageView == null) {
            leftImageView = findViewById(R.id.iv_topbar_left)
        }

        leftImageView?.apply {
            // Example: leftIcon -1 and no XML drawable gives GONE; a set leftIcon shows that
            // resource even if an XML drawable exists.
            visibility = if (leftIcon == -1 && leftIconDrawable == null) View.GONE else View.VISIBLE

            if (leftIcon != -1) {
                setImageResource(leftIcon)
            } else {
                setImageDrawable(leftIconDrawable)
            }

            setOnClickListener(this@TopBar)
        }

        if (dotView == null) {
            dotView = findViewById(R.id.view_topbar_dot)
        }
        if (rightImageView == null) {
            rightImageView = findViewById(R.id.iv_topbar_right)
        }
        rightImageView?.apply {
            visibility = if (rightIcon == -1 && rightIconDrawable == null) View.GONE else View.VISIBLE
            // A hidden right icon also hides the dot badge that belongs to it.
            if (visibility == View.GONE && dotView != null) {
                dotView?.visibility = View.GONE
            }

            if (rightIcon != -1) {
                setImageResource(rightIcon)
            } else {
                setImageDrawable(rightIconDrawable)
            }

            setOnClickListener(this@TopBar)
        }

        if (rightImageView2 == null) {
            rightImageView2 = findViewById(R.id.iv_topbar_right_2)
        }

        rightImageView2?.apply {
            visibility = if (rightIcon2 == -1 && rightIconDrawable2 == null) View.GONE else View.VISIBLE

            if (rightIcon2 != -1) {
                setImageResource(rightIcon2)
            } else {
                setImageDrawable(rightIconDrawable2)
            }

            setOnClickListener(this@TopBar)
        }

        if (searchEditText == null) {
            searchEditText = findViewById(R.id.et_topbar_search)
        }

        searchEditText?.apply {
            visibility = if (currentMode == Mode.MODE_ET_SEARCH) View.VISIBLE else View.GONE
            setText(searchText)
            hint = searchHint
            setSelection(text.length)
            // Removing before adding keeps repeated refreshViews calls from registering this
            // watcher more than once.
            removeTextChangedListener(this@TopBar)
            addTextChangedListener(this@TopBar)
            // Returning false when no callback is set leaves the action unconsumed.
            setOnEditorActionListener { tv, actionId, event -> editorAction?.invoke(tv, actionId, event) ?: false }
        }

        // The click listener is set only on the first lookup; later calls find the view cached and
        // skip this block.
        if (cleanEtView == null) {
            cleanEtView = findViewById(R.id.iv_topbar_clean_et)
            cleanEtView?.setOnClickListener(this)
        }
        cleanEtView?.visibility = if (currentMode == Mode.MODE_ET_SEARCH && !searchText.isNullOrEmpty()) View.VISIBLE else View.GONE

        if (cleanTvView == null) {
            cleanTvView = findViewById(R.id.iv_topbar_clean_tv)
            cleanTvView?.setOnClickListener(this)
        }
        cleanTvView?.visibility = if (currentMode == Mode.MODE_TV_SEARCH && !searchText.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    // Runs refreshViews only when no image view is cached yet, and can still return null if the
    // lookup finds none.
    fun getIvBg() : ImageView? {
        if (bgImageView == null) {
            refreshViews()
        }

        return bgImageView
    }

    @FloatRange(from = 0.0, to = 1.0)
    fun getIvBgAlpha() : Float = bgImageView?.alpha ?: 0.0f;

    fun setIvBgAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        bgImageView?.alpha = alpha
    }

    fun isIntrusionStatusBar(): Boolean = intrusionStatusBar

    // A full refreshViews re-applies the margin and also re-pushes every stored field into the
    // children.
    fun setIntrusionStatusBar(intrusion: Boolean) {
        this.intrusionStatusBar = intrusion
        refreshViews()
    }

    fun getTitle(): CharSequence? = title

    // Changes only the text; the title's visibility stays whatever the mode set.
    fun setTitle(title: CharSequence?) {
        this.title = title
        titleTextView?.text = this.title
    }

    fun doOnEditorAction(action: ((v: TextView, actionId: Int, event: KeyEvent?) -> Boolean)) {
        editorAction = action
    }

    // Shows the keyboard only while the search field is visible, which refreshViews ties to
    // MODE_ET_SEARCH.
    fun showInputWindows() {
        searchEditText?.let {
            if (it.visibility == View.VISIBLE) {
                searchEditText.showKeyboard()
            }
        }
    }

    // Does nothing unless the right icon is visible, so the badge appears only next to it.
    fun showRightActionDot() {
        rightImageView?.let {
            if (it.visibility == View.VISIBLE) {
                dotView?.visibility = View.VISIBLE
            }
        }
    }

    fun hideRightActionDot() {
        dotView?.visibility = View.GONE
    }

    // Both clear buttons report ACTION_CLEAN, so a callback that must tell them apart checks v.id.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_topbar_left -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_LEFT)
            }
            R.id.iv_topbar_right -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_RIGHT)
            }
            R.id.iv_topbar_right_2 -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_RIGHT_2)
            }
            R.id.tv_topbar_right -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_RIGHT_TEXT)
            }
            R.id.tv_topbar_search -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_TV_SEARCH)
            }
            R.id.iv_topbar_clean_et -> {
                // setText(null) fires afterTextChanged, which sets searchText to an empty string
                // and hides this button before the callback runs; the label's clear button only
                // reports.
                searchEditText?.let {
                    it.setText(null)
                    it.showKeyboard()
                }
                clickAction?.invoke(v, this@TopBar, Action.ACTION_CLEAN)
            }
            R.id.iv_topbar_clean_tv -> {
                clickAction?.invoke(v, this@TopBar, Action.ACTION_CLEAN)
            }
        }
    }

    // Visibility is not recomputed here, so a text view hidden for empty text stays gone until
    // refreshViews runs.
    fun setRightActionText(text: CharSequence?) {
        rightText = text
        rightTextView?.text = text
    }

    // Returns early when the state is unchanged; otherwise every cached child gets the new state
    // before the view itself.
    override fun setSelected(selected: Boolean) {
        if (this.isSelected == selected) {
            return
        }

        searchTextView?.isSelected = selected
        titleTextView?.isSelected = selected
        rightTextView?.isSelected = selected
        leftImageView?.isSelected = selected
        dotView?.isSelected = selected
        rightImageView?.isSelected = selected
        rightImageView2?.isSelected = selected
        searchEditText?.isSelected = selected
        cleanEtView?.isSelected = selected
        cleanTvView?.isSelected = selected

        super.setSelected(selected)
    }

    public fun getSearchText() = searchText

    // ACTION_CLEAN maps only to the search field's clear button; the title and the background
    // image cannot be reached here.
    fun setActionVisibility(action: Action, visibility: Int) {
        when(action) {
            Action.ACTION_LEFT -> leftImageView
            Action.ACTION_RIGHT -> rightImageView
            Action.ACTION_RIGHT_2 -> rightImageView2
            Action.ACTION_RIGHT_TEXT -> rightTextView
            Action.ACTION_TV_SEARCH -> searchTextView
            Action.ACTION_CLEAN -> cleanEtView
        }?.visibility = visibility
    }

    // Each default is the current id, so a call such as setActionIcons(right = id) changes only
    // the right icon; each changed icon is also made visible.
    fun setActionIcons(@DrawableRes left: Int = leftIcon, @DrawableRes right: Int = rightIcon, @DrawableRes right2: Int = rightIcon2) {
        if (left != this.leftIcon) {
            this.leftIcon = left
            this.leftImageView?.setImageResource(leftIcon)
            this.leftImageView?.visibility = View.VISIBLE
        }

        if (right != this.rightIcon) {
            this.rightIcon = right
            this.rightImageView?.setImageResource(rightIcon)
            this.rightImageView?.visibility = View.VISIBLE
        }

        if (right2 != this.rightIcon2) {
            this.rightIcon2 = right2
            this.rightImageView2?.setImageResource(rightIcon2)
            this.rightImageView2?.visibility = View.VISIBLE
        }
    }

    // Writes both search views whatever the mode; setText on the field fires afterTextChanged,
    // which stores its text again and calls the text-change callback.
    fun setSearchText(text: CharSequence?, hint: CharSequence? = searchHint) {
        this.searchText = text
        this.searchHint = hint

        searchTextView?.apply {
            setText(text)
            setHint(hint)
        }

        searchEditText?.apply {
            setText(text)
            setHint(hint)
            setSelection(this.text.length)
        }

        // Recomputes both clear buttons from the new text, as refreshViews does.
        cleanEtView?.visibility = if (currentMode == Mode.MODE_ET_SEARCH && !searchText.isNullOrEmpty()) View.VISIBLE else View.GONE
        cleanTvView?.visibility = if (currentMode == Mode.MODE_TV_SEARCH && !searchText.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun doOnActionClicked(action: ((View, TopBar, Action) -> Unit)) {
        clickAction = action
    }

    fun doAfterTextChanged(action: ((Editable?) -> Unit)) {
        searchTextChangeAction = action
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A top bar that has left its window stops listening, so a later change does not load an
        // image for a closed screen
        uiConfigReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
    }

    // An image loads only when both isTop and handleImgBackground are true; in every other case
    // the background drawable is cleared.
    private fun uiConfigUpdate(isTop: Boolean, topUrl: String?) {
        if (bgImageView == null) {
            refreshViews()
        }
        if (isTop && handleImgBackground) {
            Glide.with(context).load(topUrl).into(bgImageView!!)
        } else {
            bgImageView?.setImageDrawable(null)
        }
    }

    // init picks a mode by its position in values(), which matches value for these three entries.
    enum class Mode(val value: Int) {
        MODE_DEFAULT(0), MODE_ET_SEARCH(1), MODE_TV_SEARCH(2)
    }

    // Tells the click callback which child was tapped and tells setActionVisibility which child to
    // change.
    enum class Action {
        ACTION_LEFT, ACTION_RIGHT, ACTION_RIGHT_2, ACTION_RIGHT_TEXT, ACTION_TV_SEARCH, ACTION_CLEAN
    }
}
