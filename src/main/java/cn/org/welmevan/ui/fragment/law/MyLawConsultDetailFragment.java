/*
 * Shows one of the user's legal consultations in full: question, date, attached photos, an
 * optional audio recording and, once answered, the lawyer's reply. initView reads the summary
 * record from the arguments, loadData fetches the detail by its id for the current user, and
 * showDetail fills the views and creates a MediaPlayer when an audio URL is present. The play
 * button is driven by three flags, prepared, playing and playError, which the player callbacks and
 * onClick set; onDestroyView releases the player. Tapping a photo opens a preview, and the delete
 * and add actions do nothing here.
 */
package cn.org.welmevan.ui.fragment.law;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.PicAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.data.model.SimplePic;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.DateUtil;
import cn.org.welmevan.util.PhotoPreview;
import cn.org.welmevan.util.RetrofitClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 *     desc   : 我的法律咨询详情页面
 * </pre>
 *
 */
public class MyLawConsultDetailFragment extends BaseFragment implements PicAdapter.PicActionListener {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.pic_grid)
    RecyclerView picGrid;
    @BindView(R.id.play_btn)
    ImageButton playBtn;
    @BindView(R.id.record_layout)
    LinearLayout recordLayout;
    @BindView(R.id.lawer_name)
    TextView lawerName;
    @BindView(R.id.answer_date)
    TextView answerDate;
    @BindView(R.id.lawer_answer_content)
    TextView lawerAnswerContent;
    @BindView(R.id.answer_layout)
    RelativeLayout answerLayout;
    @BindView(R.id.layout_loading)
    RelativeLayout loadingLayout;
    private List<SimplePic> picList;

    /**
     * Summary passed in through newInstance; only its id is used, to request the detail.
     */
    private LawConsultBo consult;

    /**
     * Full record from the server. It is null until onNext, and showDetail reads it without
     * checks.
     */
    private LawConsultBo detail;
    private MediaPlayer player;
    /**
     * Tracks what the button last asked for. This can differ from player.isPlaying(), which
     * onClick also checks.
     */
    private boolean playing;
    /**
     * True when the source could not be set, or failed before preparing; onClick then only shows
     * an error toast.
     */
    private boolean playError;
    /**
     * Set once the player has prepared its source. The play button does nothing before that.
     */
    private boolean prepared;

    /**
     * 显示文案
     */
    private void showDetail() {
        name.setText(detail.name);
        // crtTime is turned into a Date as epoch milliseconds and shown to the second.
        date.setText(DateUtil.formatDateWithPattern(new Date(detail.crtTime), "yyyy-MM-dd HH:mm:ss"));
        title.setText(detail.title);
        content.setText(detail.comment);

        // A status above zero counts as answered and shows the lawyer's name, reply time and
        // feedback; otherwise the whole answer block is hidden.
        if (detail.status > 0) {
            answerLayout.setVisibility(View.VISIBLE);
            lawerName.setText(detail.reLawer);
            answerDate.setText(DateUtil.formatDateWithPattern(new Date(detail.reTime), "yyyy-MM-dd HH:mm:ss"));
            lawerAnswerContent.setText(detail.feedback);
        } else {
            answerLayout.setVisibility(View.GONE);
        }

        List<String> photos = detail.phtFiles;
        // Without photos the grid keeps the visibility set in its layout. With photos it shows
        // four thumbnails per row, so six photos take two rows.
        if (photos != null && photos.size() > 0) {
            picGrid.setVisibility(View.VISIBLE);
            picGrid.setLayoutManager(new GridLayoutManager(context, 4));
            picList = new ArrayList<>();
            for (int index = 0; index < detail.phtFiles.size(); index++) {
                picList.add(new SimplePic(detail.phtFiles.get(index)));
            }
            // This fragment is the adapter's action listener, so a tap reaches onItemClick with a
            // position that indexes the same picList.
            PicAdapter picAdapter = new PicAdapter(picList, false, this);
            picGrid.setAdapter(picAdapter);
        }

        if (!TextUtils.isEmpty(detail.audUrl)) {
            recordLayout.setVisibility(View.VISIBLE);
            player = new MediaPlayer();
            try {
                player.setDataSource(detail.audUrl);
                // prepareAsync() reads the source off the main thread and reports to the listeners
                // below. setDataSource throws IOException if the source cannot be opened, and the
                // listeners are then not attached.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        prepared = true;
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // After completion, start() plays again from the beginning; clearing
                        // playing sends the next tap down that path.
                        playing = false;
                        playBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        ToastUtils.showShort(context, "播放出了一点小问题~请重试");
                        playing = false;
                        // An error before onPrepared means the source could not be prepared.
                        playError = !prepared;
                        playBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
                        // Returning false lets MediaPlayer go on to call the completion listener
                        // as well.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                playError = true;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_law_consult_detail;
    }

    /**
     * 读取网络数据
     */
    @Override
    public void loadData() {
        // The detail is requested with the logged-in user's id, a literal action code and the
        // consultation id as a string.
        LawApiService lawApi = RetrofitClient.getRetrofit().create(LawApiService.class);
        BaseObserver<LawConsultBo> subscriber = lawApi.loadMyLawAdviceById(UserInfoUtil.getUser(context).getUserid(),
                "dtl", consult.id + "").compose(new ResponseTransformer<LawConsultBo>()).subscribeWith(new BaseObserver<LawConsultBo>() {
            @Override
            public void onNext(LawConsultBo bo) {
                detail = bo;
                showDetail();
            }

            @Override
            public void onFinish() {
                // Only the loading overlay is hidden when the request ends, whatever the outcome.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort(MyLawConsultDetailFragment.this.context, e.getMessage());
            }
        });

        subscriptions.add(subscriber);
    }

    @Override
    public void initListeners() {
    }

    @OnClick(R.id.play_btn)
    public void onClick() {
        // This is checked before prepared, so a failed source gives a message instead of a silent
        // tap.
        if (playError) {
            ToastUtils.showShort(context, "文件解析出错");
            return;
        }
        if (!prepared) {
            return;
        }
        // A tap while not marked playing starts the player only if it is not already playing. A
        // tap while playing clears the flag first and then pauses the player, so the next tap
        // plays on.
        if (!playing) {
            // If playing is false but the player is still running, the tap changes nothing.
            if (!player.isPlaying()) {
                player.start();
                playing = true;
                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_pause));
            }
        } else {
            playing = false;
            // If the player has already stopped, only the flag is cleared and the icon is left as
            // it is.
            if (player.isPlaying()) {
                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
                player.pause();
            }
        }
    }

    public static MyLawConsultDetailFragment newInstance(LawConsultBo consultBo) {
        Bundle args = new Bundle();
        // Stored as Serializable; initView casts it back under the same key.
        args.putSerializable("consult", consultBo);
        MyLawConsultDetailFragment fragment = new MyLawConsultDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 读取传入的咨询记录
     * @param savedInstanceState 恢复参数
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        consult = (LawConsultBo) args.getSerializable("consult");
    }

    @Override
    public void onDestroyView() {
        // Releases the player's native resources and its audio stream.
        if (player != null) {
            // Clearing prepared makes any later onClick return early instead of touching the
            // released player.
            player.release();
            player = null;
            prepared = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position) {
        // 图片预览
        PhotoPreview photoPreview = new PhotoPreview(getActivity(), picList, position);
        photoPreview.show();
    }

    @Override
    public void onDeleteClick(int position) {
        // disabled
    }

    @Override
    public void onAddClick() {
        // disabled
    }
}
