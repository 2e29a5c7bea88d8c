/*
 * Drives a camera screen: it opens the shared camera through CameraHolder, wires up the preview
 * view, control panel and filter grid, and turns touches and hardware keys into focus, zoom, mode
 * and filter-page changes. A shot starts from capturePhoto, captureInBackground or a volume or
 * camera key, and each of these paths sets the capturing flag. onPictureTaken clears that flag and
 * hands the JPEG bytes to MediaSaveService as a MediaSaveRequest. The save service is started in
 * onCreate, bound in onStart and unbound in onStop, where the camera is also released; onRestart
 * opens the camera again. cameraMode (0, 1 or 2), filterType and filterPageNum are read from
 * CameraSettings at creation and written back as the user switches.
 */
package com.galnovik.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.galnovik.camera.ads.AdHelper;
import com.galnovik.camera.request.MediaSaveRequest;
import com.galnovik.camera.tips.UserTipsHelper;
import com.galnovik.camera.toast.CustomToast;
import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.CameraSettings;
import com.galnovik.camera.util.CameraUtils;
import com.galnovik.camera.util.FocusAreaCalculator;
import com.galnovik.camera.util.PreferenceStore;
import com.galnovik.camera.views.AnimationFocusImageView;
import com.galnovik.camera.views.CameraFilterChoiceGrideView;
import com.galnovik.camera.views.CameraPreview;
import com.galnovik.camera.views.ConfactorView;
import com.galnovik.camera.views.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseCameraActivity implements Camera.PictureCallback, Camera.ShutterCallback {

    /**
     * Created and initialised in onCreate and forwarded onStart, onResume, onPause, onStop and
     * onDestroy. The touch handler also uses it for mode and filter-page animations.
     */
    CameraControlPanel controlPanel;

    /**
     * onPause hides it and turns filter mode off if it is visible, and hideFilterGrid hides it
     * only in filter mode. In filter mode, onTouchEvent maps taps on the screen onto its cells.
     */
    CameraFilterChoiceGrideView filterGrid;

    //活动是否显示
    boolean previewActive = false;

    // 预览和聚焦相关变量 touchState表示手指状态【单指、双指、其他】
    private int touchState;// 0表示没有按下, 1表示单指, 2表示双指...
    /**
     * Set once a single finger has moved 5 px or more on either axis. On release it decides
     * between tap-to-focus and swipe-to-switch-mode, and it is cleared after each release.
     */
    private boolean swipeMoved;// 单指按下后是否移动过
    /**
     * Updated from touchState after every event outside filter mode. A pinch that ends with one
     * finger still counts as 2, so it neither focuses nor switches mode. Reset to 0 on release.
     */
    private int maxPointers;// 本次触摸中最多的手指个数
    /**
     * Set on each qualifying tap before the hit test; taps outside it do not focus.
     */
    private Rect focusArea; // 聚焦区域
    private Rect previewArea;
    /**
     * Guards the tap-to-focus block. It is set before the camera parameters are changed and
     * cleared at the end of the same block.
     */
    private boolean autoFocusBusy; // 在自动聚焦中
    /**
     * Used only in filter mode. It is set when a finger moves more than 5 px horizontally, a page
     * swipe requires it, and release or cancel clears it.
     */
    private boolean dragging;//是否在拖拉状态
    /**
     * Reset at the start of every filter-mode event and set when a release turns the page, so the
     * same release is not also treated as a tap on a filter cell.
     */
    private boolean filterSwitched; // 切换滤镜
    /**
     * Both the swipe thresholds and the 5 px move test measure from this point.
     */
    private PointF touchDownPoint;// 手指按下去时的位置
    int touchSlop = 0;// 计算滤镜表点击位置时的纵向偏移
    /**
     * Pinch baseline. It is set when another finger goes down and moves to the new distance only
     * when the change exceeds 1 px, so slow pinches accumulate until they pass that step.
     */
    private int lastPointerDistance;

    /**
     * Maps screen touch coordinates into the camera's -1000..1000 area space. onCreate fills it as
     * the inverse of a 90-degree rotation followed by stretching that square onto the screen, and
     * it is passed to FocusAreaCalculator.
     */
    private Matrix focusMatrix = new Matrix();
    boolean focusInProgress;
    DrawingView drawingView;
    private AnimationFocusImageView focusImage;
    /**
     * Kept as a float so small pinch steps add up. It is clamped to 0..CameraHolder.maxZoom and
     * truncated to an int when written to the camera.
     */
    private float zoomLevel;

    //相机预览view
    CameraPreview cameraPreview;

    PreferenceStore settings;
    private ConfactorView confactorView;
    /**
     * Screen size in pixels, cached in PreferenceStore after the first measurement so later
     * launches reuse it. It is also given to CameraHolder and used for the swipe thresholds, the
     * zoom step and the preview bounds.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * The shown code uses 0, 1 and 2. Mode 0 disables key shots, tap focus, the shutter sound and
     * the preview restart after a shot, and saves with modeAuto. Capture intents only swap between
     * 1 and 2.
     */
    int cameraMode;//相机模式
    int filterType;//滤镜类型
    /**
     * Only 0 or 1 here: a page swipe in either direction flips between them, and the value is
     * written to PreferenceStore on exit.
     */
    int filterPageNum; // 滤镜时的页码
    /**
     * modeAuto is the filter type (the unfiltered one) saved with pictures taken in mode 0.
     * modeManual is never read in this class.
     */
    private final int modeAuto = 4;
    private final int modeManual = 5;
    /**
     * Orientation code put into each MediaSaveRequest. updateOrientation sets it before every
     * shot: 0 for modes 0 and 1, and 1 for mode 2.
     */
    private int rotation;

    /**
     * One of three conditions onShutter checks, together with cameraMode not being 0 and
     * shutterSoundEnabled.
     */
    boolean playShutterSound = false;//是否播放快门声音

    private SoundPool soundPool;//声音播放
    /**
     * Result of SoundPool.load in onCreate, played by onShutter.
     */
    private int shutterSoundId = -1;//声音播放ID
    /**
     * Re-read from the isShutterEnable preference on each onStart.
     */
    private boolean shutterSoundEnabled;//声音是否可用
    /**
     * Re-read from the touchTakePicture preference on each onStart.
     */
    boolean touchTakePicture = false;//是否enable触摸拍照

    /**
     * Set when a shot is requested, and cleared in onPictureTaken or when takePicture throws.
     * While it is set, further key shots, capturePhoto, captureInBackground and mode swipes are
     * refused. While it is clear, onPictureTaken ignores its callback.
     */
    boolean capturing = false;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1500 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;

    /**
     * 从调用方传过来的输出Uri地址
     */
    Uri outputUri;

    /**
     * onPictureTaken drops the picture while this is null.
     */
    MediaSaveService mediaSaveService;

    /**
     * Bound in onStart and unbound in onStop with this same instance, so the two calls must stay
     * paired.
     */
    private ServiceConnection serviceConnection = new MediaServiceConnection(this);

    /**
     * Message 5 is the inactivity timer, and message 4 is sent when filter mode is toggled or
     * dropped in onPause. onPause removes every pending message.
     */
    Handler handler = new MainHandler(this);

    /**
     * Does nothing once the activity is finishing. When title or message is empty, the helper is
     * shown with whatever text it has by default.
     */
    private void showAlert(String title, String message) {
        if (!isFinishing()) {
            AlertDialogHelper helper = new AlertDialogHelper(this);
            helper.setWidth(screenWidth);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                helper.setTitleAndMessage(title, message);
            }
            helper.setListener(new AlertDialogListener(this, helper));
            helper.show();
        }
    }

    /**
     * Opens the camera only when CameraHolder has none, so it can run from both onCreate and
     * onRestart, with onStop releasing it in between. Any exception from init shows the camera
     * error dialog instead of propagating.
     */
    private void openCameraIfNeeded() {
        if (CameraHolder.getCamera() == null) {
            try {
                CameraHolder.init(getApplicationContext());
            } catch (Exception e) {
                String title = getResources().getString(Strings.camera_error_title);
                String message = getResources().getString(Strings.camera_error_message);
                showAlert(title, message);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bluefay.b.i.a("onCreate");
        super.onCreate(savedInstanceState);

        Events.init(this);

        // When the activity is started to capture for another app, the caller's EXTRA_OUTPUT Uri
        // is kept and attached to every save request.
        if (CameraUtils.isCaptureIntent(this)) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                outputUri = extras.getParcelable(android.provider.MediaStore.EXTRA_OUTPUT);
            }
        }
        setContentView(Layouts.activity_main);
        settings = PreferenceStore.getInstance(this);

        // A stored size of 0 on either side triggers a fresh measurement; 0 is also the default
        // when nothing is stored yet.
        this.screenHeight = settings.getInt("screenHeight", 0);
        this.screenWidth = settings.getInt("screenWidth", 0);
        if (this.screenHeight == 0 || this.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            DisplayMetrics realMetrics = new DisplayMetrics();
            try {
                // 这个方法得到的实际的高度包含了底部虚拟按键的高度
                display.getRealMetrics(realMetrics);
            } catch (Exception e) {

            }
            this.screenHeight = dm.heightPixels;
            this.screenWidth = dm.widthPixels;
            // Example: usable metrics of 1080x1794 and real metrics of 1080x1920 give 1080x1920.
            // If getRealMetrics throws, realMetrics stays at zero and the usable height wins.
            this.screenHeight = realMetrics.heightPixels > this.screenHeight ? realMetrics.heightPixels : this.screenHeight;
            settings.putInt("screenHeight", this.screenHeight);
            settings.putInt("screenWidth", this.screenWidth);
        }
        //把屏幕尺寸交给CameraHolder
        CameraHolder.setScreenSize(this.screenWidth, this.screenHeight);

        // verify external storage
        if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            // 外部存储不可用时提示
            showAlert(null, null);
        }

        openCameraIfNeeded();

        controlPanel = new CameraControlPanel(this);
        controlPanel.init();

        //拿到相机模式
        cameraMode = CameraSettings.getInstance().getCameraMode();
        //拿到当前滤镜类型
        filterType = CameraSettings.getInstance().getFilterType();
        //拿到当前滤镜类型的页码
        filterPageNum = CameraSettings.getInstance().getFilterPageNum();

        drawingView = findViewById(Ids.drawing_view);

        //计算聚焦坐标的矩阵变换
        // With a zero screen size the matrix is left at identity and the focus areas would not be
        // mapped.
        if (this.screenWidth != 0 && this.screenHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(1.0F, 1.0F);
            matrix.postRotate(90.0F);
            Matrix fillMatrix = new Matrix();
            fillMatrix.setRectToRect(new RectF(-1000.0F, -1000.0F, 1000.0F, 1000.0F), new RectF(0, 0, this.screenWidth, this.screenHeight), Matrix.ScaleToFit.FILL);
            // setConcat(fill, matrix) applies the rotation first and the fill second. Worked
            // point: camera area (1000, 0) rotates to (0, 1000), which the fill maps to
            // (screenWidth/2, screenHeight). After inversion, a tap at the bottom centre therefore
            // maps back to (1000, 0).
            matrix.setConcat(fillMatrix, matrix);
            matrix.invert(focusMatrix);
        }

        filterGrid = findViewById(Ids.filter_grid);
        filterGrid.setFilterClickListener(new FilterGridClickListener(this));

        //注册相机preview相关事件
        cameraPreview = findViewById(Ids.camera_preview);
        cameraPreview.setCameraMode(cameraMode);
        cameraPreview.setFilterType(filterType);
        cameraPreview.setPreviewFocusListener(new PreviewFocusListener(this));
        cameraPreview.setPreviewZoomListener(new PreviewZoomListener(this));
        cameraPreview.setPreviewTouchListener(new PreviewTouchListener(this));
        cameraPreview.setPreviewStateListener(new PreviewStateListener(this));

        focusImage = findViewById(Ids.focus_image);
        confactorView = findViewById(Ids.confactor_view);

        // Up to 2 streams on the music stream. The sound only plays from onShutter, and the pool
        // is released in onDestroy.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        shutterSoundId = soundPool.load(this, Raws.shutter, 100);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        // 启动存储服务
        startService(new Intent(this, MediaSaveService.class));
        AdHelper.init(this);

        UserTipsHelper.showGuide(this);
        //显示操作引导，并记录显示时间
        long lastShowTime = settings.getLong("userTipsTimeStamp", -1 * 7 * 24 * 60 * 60 * 1000);
        if (System.currentTimeMillis() - lastShowTime >= 7 * 24 * 60 * 60 * 1000) {
            UserTipsHelper.showTips(this);
            settings.putLong("userTipsTimeStamp", System.currentTimeMillis());
        }
    }

    /**
     * 根据相机模式设置保存图片的方向
     */
    private void updateOrientation() {
        // Modes other than 0, 1 and 2 leave the previous value in place.
        if (cameraMode == 1 || cameraMode == 0) {
            this.rotation = 0;
        } else if (cameraMode == 2) {
            this.rotation = 1;
        }
    }

    /**
     * 取消无操作计时
     */
    public final void cancelAutoHideTimer() {
        handler.removeMessages(5);
    }

    /**
     * 开始无操作计时（150秒）
     */
    public final void startAutoHideTimer() {
        handler.sendEmptyMessageDelayed(5, 150 * 1000);
    }

    /**
     * Returns {width, height} of the screen area the preview is fitted into, keeping the preview
     * aspect ratio. The preview size is landscape, so height over width is compared with the
     * portrait screen's width over height. Example: preview 1280x720 gives a ratio of 0.5625. On a
     * 1080x1800 screen (0.6) this gives {1012, 1800}.
     */
    public final int[] computePreviewBounds() {
        Camera mCamera = CameraHolder.getCamera();
        Camera.Size previewSize = null;
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (params != null) {
                previewSize = params.getPreviewSize();
            }
        }
        int[] result = new int[2];
        if (previewSize != null) {
            float previewRatio = previewSize.height * 1.0F / previewSize.width;
            float screenRatio = screenWidth * 1.0F / screenHeight;
            if (previewRatio == screenRatio) {
                result[0] = screenWidth;
                result[1] = screenHeight;
            } else if (previewRatio > screenRatio) {
                result[0] = screenWidth;
                result[1] = (int) (screenWidth / previewRatio);
            } else if (previewRatio < screenRatio) {
                result[0] = (int) (screenHeight * previewRatio);
                result[1] = screenHeight;
            }
        } else {
            // Without an open camera or its parameters, the whole screen is used.
            result[0] = screenWidth;
            result[1] = screenHeight;
            com.bluefay.b.i.a("Preview size is not obtained, setting to the screen size: width = %s height = %s", result[0], result[1]);
        }
        return result;
    }

    @Override
    protected void onStart() {
        com.bluefay.b.i.a("onStart");
        super.onStart();

        controlPanel.onStart();

        if (cameraMode != 0) {
            // Outside mode 0, the stored countdown time is passed as the focus type, so a
            // countdown of 0 installs the focus-move listener and any other value cancels
            // continuous focus. Mode 0 always passes 1.
            int countDownTime = settings.getInt("countDownTime", 0);
            onAutoFocusChanged(countDownTime);
        } else {
            onAutoFocusChanged(1);
        }

        this.touchTakePicture = settings.getBoolean("touchTakePicture", false);

        // 是否打开快门声音
        this.shutterSoundEnabled = settings.getBoolean("isShutterEnable", false);

        CameraUtils.prepareStorage(this);
        // 绑定存储服务
        this.bindService(new Intent(this, MediaSaveService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * @param visible true|false决定是否显示confactorView
     */
    @Override
    public final void updateConfactorLayout(final boolean visible) {
        // Nothing changes, not even visibility, in mode 0 or while filter mode is on.
        final boolean filterMode = CameraSettings.getInstance().isFilterMode();
        if (cameraMode == 0 || filterMode) {
            return;
        }
        if (visible) {
            confactorView.setVisibility(View.VISIBLE);
        } else {
            confactorView.setVisibility(View.GONE);
        }

        int[] previewSize = CameraHolder.getCameraSize();
        int[] screenSize = computePreviewBounds();
        //模式2是正方形
        if (cameraMode == 2) {
            // Example: bounds of {1012, 1800} give a 1012-pixel square.
            int edge = Math.min(screenSize[0], screenSize[1]);
            confactorView.updateLayout(1.0F, edge, edge);
        } else {
            // Other modes pass the camera size's second entry over its first as the ratio,
            // together with the fitted bounds.
            confactorView.updateLayout(previewSize[1] * 1.0F / previewSize[0], screenSize[0], screenSize[1]);
        }
    }

    /**
     * 打开或关闭滤镜模式
     */
    @Override
    public final void toggleCameraMode() {
        // Acts only while previewing in mode 1 or 2; otherwise the filter flag is left unchanged.
        if (cameraPreview.isPreviewing() && (cameraMode == 1 || cameraMode == 2)) {
            boolean filterOpen = CameraSettings.getInstance().isFilterMode();
            filterOpen = !filterOpen;
            CameraSettings.getInstance().setFilterMode(filterOpen);
            this.handler.sendEmptyMessage(4);
            controlPanel.updateFilterMode();
            controlPanel.setFilterType(this.filterType);
            this.drawingView.clear();
            //切换控制预览相关的配置：滤镜等
            cameraPreview.switchFilterMode(cameraMode, filterOpen);
        }
    }

    @Override
    public final void capturePhoto() {
        Camera camera = CameraHolder.getCamera();
        // Like the key path, no shot without a camera or while one is pending.
        if (camera == null || capturing) {
            return;
        }
        // Set before takePicture so a second request during the call is refused.
        capturing = true;
        focusImage.playAnimation();
        updateOrientation();
        // No shutter callback is passed here, so onShutter and its sound do not run for this path.
        try {
            camera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            capturing = false;
        }
    }

    @Override
    public final void captureInBackground() {
        // Same capturing guard as the other paths; the rest of the work runs on a CaptureThread
        // started with this activity.
        if (!capturing) {
            capturing = true;
            // 拍照的时候要设置方向的
            updateOrientation();
            if (focusImage != null) {
                focusImage.playAnimation();
            }
            new CaptureThread(this).start();
        }
    }

    @Override
    public final void hideFilterGrid() {
        if (CameraSettings.getInstance().isFilterMode()) {
            filterGrid.setVisibility(View.INVISIBLE);
        }
        // The preview is told even when filter mode is off.
        cameraPreview.onFilterGridHidden();
    }

    @Override
    protected void onResume() {
        // Flag read by onPictureTaken; pictures that arrive while it is false are not saved.
        previewActive = true;

        super.onResume();

        controlPanel.onResume();

        cameraPreview.resumePreview();
    }

    @Override
    protected void onPause() {
        com.bluefay.b.i.a("onPause");
        previewActive = false;

        super.onPause();
        // Leaving the screen with the grid open turns filter mode off, so the activity comes back
        // in normal mode.
        if (filterGrid.getVisibility() == View.VISIBLE) {
            filterGrid.setVisibility(View.GONE);
            handler.sendEmptyMessage(4);
            CameraSettings.getInstance().setFilterMode(false);
        }

        controlPanel.onPause();

        cameraPreview.pausePreview();

        // Drops every pending handler message, including the inactivity timer, so none fires while
        // paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        com.bluefay.b.i.a("onStop");
        super.onStop();
        controlPanel.onStop();
        // The camera is released on every stop and opened again in onRestart.
        CameraHolder.release();
        this.unbindService(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        com.bluefay.b.i.a("onDestroy");
        super.onDestroy();
        controlPanel.onDestroy();
        // The sound pool is created in onCreate, so it is released here and not in onStop.
        soundPool.release();
    }

    @Override
    protected void onRestart() {
        com.bluefay.b.i.a("onRestart");
        super.onRestart();
        openCameraIfNeeded();
    }

    @Override
    public void onShutter() {
        com.bluefay.b.i.a("onShutter");
        // Only the key path passes this activity as the shutter callback, so only key shots can
        // play the sound, and only when all three conditions hold.
        if (playShutterSound && cameraMode != 0 && shutterSoundEnabled) {
            soundPool.play(shutterSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Log.d("_MyLog:", "onPictureTaken_Click");
        Events.loadAndShowAds("onPictureTaken_Click",this);

        com.bluefay.b.i.a("onPictureTaken");
        // A callback that arrives with no shot pending is ignored.
        if (!capturing) {
            com.bluefay.b.i.a("it is taking photo, onPictureTaken just return");
            return;
        }
        // Cleared before the checks below, so a new shot is allowed even when this one is not
        // saved.
        capturing = false;

        if (!previewActive) {
            com.bluefay.b.i.a("Activity is not showing, onPictureTaken call, not save just return");
            return;
        } else {
            // takePicture stops the preview, so it is restarted here except in mode 0.
            if (cameraMode != 0) {
                camera.startPreview();
            }
        }
        if (mediaSaveService == null) {
            return;
        }
        //生成文件名
        String fileName = CameraUtils.generateFileName();
        int filterTypeToCapture = filterType;

        // Mode 0 always saves with the unfiltered type and tells the panel a picture was taken.
        // Other modes outside a capture intent first create an empty file with the generated name
        // and record it as the latest picture. If that file cannot be created, nothing is saved.
        if (cameraMode == 0) {
            filterTypeToCapture = modeAuto;
            controlPanel.setPictureTaken(true);
        } else if (!CameraUtils.isCaptureIntent(this)) {
            // 我们新建立一个文件
            File newFile = new File(CameraUtils.getSaveDirectory(), fileName);
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            CameraApplication.setLastPictureName(fileName);
            CameraApplication.addPictureName(fileName);
            cameraPreview.setPictureFileName(fileName);
        }
        int countDown = controlPanel.getCountDown();
        int pageNum = CameraSettings.getInstance().getFilterPageNum();//滤镜页码
        MediaSaveRequest mediaSaveRequest = new MediaSaveRequest(countDown,
                CameraHolder.cameraFacing, filterTypeToCapture, pageNum, data, rotation, fileName);
        if (outputUri != null) {
            mediaSaveRequest.setOutputUri(outputUri);
        }
        // The callback is built around this activity; the service runs the save off the main
        // thread.
        mediaSaveService.saveMedia(mediaSaveRequest, new SaveCallbackImpl(this));
    }

    @SuppressLint("NewApi")
    @Override
    public final void onAutoFocusChanged(int type) {
        // The focus-move callback needs API 16, so older versions skip this entirely. Type 0
        // installs the listener, and any other type removes it and cancels a running autofocus.
        // Without a camera nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Camera camera = CameraHolder.getCamera();
            if (type == 0 && camera != null) {
                camera.setAutoFocusMoveCallback(new AutoFocusMoveListener(this));
            } else if (type != 0 && camera != null) {
                camera.setAutoFocusMoveCallback(null);
                camera.cancelAutoFocus();
            }
        }
    }

    @Override
    public void onUserInteraction() {
        // Cancelling before restarting keeps a single pending timer message, so the 150 s always
        // count from the last interaction.
        cancelAutoHideTimer();
        startAutoHideTimer();
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves filter mode. Outside it, the first press shows a toast, and a second
        // press within 1500 ms exits after saving the filter type and page.
        boolean filterModeShowing = CameraSettings.getInstance().isFilterMode();
        if (filterModeShowing) {
            // 退出滤镜模式
            toggleCameraMode();
        } else if (System.currentTimeMillis() - lastBackPressTime > 1500) { // 按两次后退才能退出
            CustomToast toast = CustomToast.make(getApplicationContext(), Strings.press_back_again);
            toast.setDuration(1500);
            toast.setGravity(Gravity.BOTTOM, 0, (int) CameraUtils.dpToPx(120, getApplicationContext()));
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else { // 可以退出应用
            settings.putInt("filterType", this.filterType);
            settings.putInt("filterPageNum", this.filterPageNum);
            Events.onBackpress(this);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Volume and camera keys are always consumed, even when no shot is taken, so they are not
        // passed on to the default handling.
        switch (keyCode) {
            // 音量键和拍照键触发拍照
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CAMERA:
                Camera mCamera = CameraHolder.getCamera();
                // Key shots need a camera, no pending shot and a mode other than 0. capturing is
                // set only after takePicture returns, so a failed call leaves it clear.
                if (mCamera != null && !capturing && cameraMode != 0) {
                    focusImage.playAnimation();
                    updateOrientation();
                    try {
                        mCamera.takePicture(this, null, this);
                        capturing = true;
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Releases of the same keys are consumed too, matching onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CAMERA:
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("_MyLog:", "onTouchEvent");
        boolean result = true;
        // While the panel shows the last frame, any touch only resumes capturing and is consumed.
        if (controlPanel.isLastFrameShowing()) {
            controlPanel.resumeCapture();
            return result;
        }
        boolean filterModeShowing = CameraSettings.getInstance().isFilterMode();
        // 打开滤镜模式，滑动有效
        if (filterModeShowing) {
            filterSwitched = false;
            // ACTION_MASK strips the pointer index, so multi-finger events reduce to their base
            // action.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint = new PointF(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: on a 1080-pixel screen the threshold is 1080 / 7 = 154 px in
                    // integer division. The horizontal travel must also exceed the vertical
                    // travel, and a move of over 5 px must have set dragging.
                    if (dragging && Math.abs(event.getX() - touchDownPoint.x) > Math.abs(event.getY() - touchDownPoint.y)
                            && (Math.abs(event.getX() - touchDownPoint.x) > this.screenWidth / 7)) {
                        // 如果横向滑动幅度大于竖直滑动幅度，并且横向滑动超过屏幕宽度的1/7，切换滤镜页面
                        boolean canChangeFilterPage = cameraPreview.canSwitchFilterPage();
                        // With only pages 0 and 1, a swipe either way flips to the other page. The
                        // preview and panel get the old page number before it is changed and
                        // saved.
                        if (event.getX() < touchDownPoint.x && canChangeFilterPage) {
                            // 向左滑动
                            filterSwitched = true;
                            if (filterPageNum == 0) {
                                cameraPreview.nextFilterPage(filterPageNum);
                                controlPanel.nextFilterPage(filterPageNum);
                                filterPageNum = 1;
                                CameraSettings.getInstance().setFilterPageNum(filterPageNum);
                            } else if (filterPageNum == 1) {
                                cameraPreview.nextFilterPage(filterPageNum);
                                controlPanel.nextFilterPage(filterPageNum);
                                filterPageNum = 0;
                                CameraSettings.getInstance().setFilterPageNum(filterPageNum);
                            }
                        } else if (event.getX() > touchDownPoint.x && canChangeFilterPage) {
                            // 向右滑动
                            filterSwitched = true;
                            if (filterPageNum == 1) {
                                cameraPreview.previousFilterPage(filterPageNum);
                                controlPanel.previousFilterPage(filterPageNum);
                                filterPageNum = 0;
                                CameraSettings.getInstance().setFilterPageNum(filterPageNum);
                            } else if (filterPageNum == 0) {
                                cameraPreview.previousFilterPage(filterPageNum);
                                controlPanel.previousFilterPage(filterPageNum);
                                filterPageNum = 1;
                                CameraSettings.getInstance().setFilterPageNum(filterPageNum);
                            }
                        }
                    }
                    if (!filterSwitched && cameraPreview.isPreviewing() && cameraPreview.canSwitchFilterPage()) {
                        //计算滤镜点击区域
                        int x = (int) event.getX() - (this.screenWidth - filterGrid.getWidth()) / 2;
                        int y = (int) event.getY() - touchSlop;
                        int position = filterGrid.pointToPosition(x, y);
                        if (position != GridView.INVALID_POSITION) {
                            // getChildAt takes an index among the visible children, hence the
                            // subtraction of the first visible position.
                            filterGrid.performItemClick(filterGrid.getChildAt(position - filterGrid.getFirstVisiblePosition()), position, filterGrid.getItemIdAtPosition(position));
                        }
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float px = event.getX() - touchDownPoint.x;
                    // Only horizontal travel counts toward dragging.
                    if (Math.abs(px) > 5) {
                        // 横向滑动幅度才纳入考虑
                        dragging = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
        // filterModeShowing
        else {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // touchState counts fingers: 1 on the first down, raised and lowered by the
                    // pointer events, and 0 on release.
                    touchState = 1;
                    touchDownPoint = new PointF(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    controlPanel.onTouchUp();
                    touchState = 0;
                    //单指点击且没有滑动时，在点击位置聚焦
                    if (touchState == 0 && maxPointers == 1 && !swipeMoved && cameraMode != 0) {
                        if (autoFocusBusy) {
                            break;
                        }
                        // 这里约束了聚焦范围和曝光范围
                        if (cameraMode == 2) {
                            focusArea = cameraPreview.getPreviewRect();
                        } else {
                            // Example on a 3x density screen 1800 pixels tall: the band runs from
                            // y 135 to 1800 - 321 = 1479 across the full width.
                            if (previewArea == null) {
                                int topMargin = (int) CameraUtils.dpToPx(45, this);
                                int previewHeight = screenHeight - (int) CameraUtils.dpToPx(107, this);
                                focusArea = new Rect(0, topMargin, this.screenWidth, previewHeight);
                            }
                        }
                        int touchX = (int) event.getX();
                        int touchY = (int) event.getY();

                        // 手指只能在预览区域touch才可以聚焦
                        if (focusArea != null && focusArea.contains(touchX, touchY)) {
                            focusInProgress = true;
                            PointF p = new PointF(event.getX(), event.getY());
                            Camera mCamera = CameraHolder.getCamera();
                            if (mCamera != null && !autoFocusBusy) {
                                Camera.Parameters params = mCamera.getParameters();
                                // 能聚焦
                                if (params != null && params.getMaxNumFocusAreas() != 0) {
                                    autoFocusBusy = true;
                                    // 如果是连续对焦模式，则切换到自动模式
                                    if (CameraHolder.isContinuousFocus(params)) {
                                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                    }
                                    mCamera.cancelAutoFocus();
                                    int pw = cameraPreview.getWidth();
                                    int ph = cameraPreview.getHeight();
                                    List<Camera.Area> newFocusAreaList;
                                    if (params.getMaxNumFocusAreas() > 0) {//设置对焦区域
                                        // The metering area below uses a factor of 1.5 against 1.0
                                        // here, so it covers a larger region around the same
                                        // point. Both calls pass the preview's height before its
                                        // width, plus the inverted focus matrix.
                                        Rect focusRect = FocusAreaCalculator.calculateArea((int) p.x,
                                                (int) p.y, 1.0F, ph, pw, focusMatrix);
                                        newFocusAreaList = new ArrayList<Camera.Area>();
                                        newFocusAreaList.add(new Camera.Area(focusRect, 1));
                                        params.setFocusAreas(newFocusAreaList);
                                    }

                                    if (params.getMaxNumMeteringAreas() > 0) {//设置测光区域
                                        Rect meteringRect = FocusAreaCalculator.calculateArea((int) p.x,
                                                (int) p.y, 1.5F, ph, pw, focusMatrix);
                                        newFocusAreaList = new ArrayList<Camera.Area>();
                                        newFocusAreaList.add(new Camera.Area(meteringRect, 1));
                                        params.setMeteringAreas(newFocusAreaList);
                                    }

                                    try {
                                        // Parameters are applied before autoFocus so the new areas
                                        // take effect for it; the focus ring is drawn only when
                                        // both calls succeed.
                                        mCamera.setParameters(params);
                                        // 进行自动对焦
                                        mCamera.autoFocus(new AutoFocusCallbackImpl(this));
                                        if (drawingView != null) {
                                            drawingView.drawFocus(p);
                                        }
                                    } catch (Exception e) {
                                        if (drawingView != null) {
                                            //重置聚焦模式
                                            CameraHolder.resetFocusMode("continuous-picture");
                                        }
                                    }
                                    autoFocusBusy = false;

                                } else {
                                    String title = getResources().getString(Strings.focus_not_supported);
                                    showMessage(title);
                                }
                            }
                        }
                    }
                    //左右滑动屏幕切换相机模式
                    else if (touchState == 0 && maxPointers == 1 && swipeMoved && !filterModeShowing && cameraPreview.isPreviewing()
                            && (Math.abs(event.getX() - touchDownPoint.x) > Math.abs(event.getY() - touchDownPoint.y))
                            && (Math.abs(event.getX() - touchDownPoint.x) > this.screenWidth / 7) && !ModeSwitchGuard.getInstance().isBusy() && !capturing) {

                        boolean captureIntent = CameraUtils.isCaptureIntent(this);
                        // For a capture intent only modes 1 and 2 are reachable: a rightward swipe
                        // goes from 2 to 1, a leftward one from 1 to 2, and other cases do
                        // nothing.
                        if (captureIntent) {
                            if (event.getX() > touchDownPoint.x) {
                                if (cameraMode == 2) {
                                    cameraMode = 1;
                                    cameraPreview.switchModeBackward(cameraMode);// 切换
                                    controlPanel.animateModeBackward();// 动画
                                    controlPanel.setCameraMode(cameraMode);// UI
                                    CameraSettings.getInstance().setCameraMode(cameraMode);// settings
                                }
                            } else {
                                if (cameraMode == 1) {
                                    cameraMode = 2;
                                    cameraPreview.switchModeForward(cameraMode);// 切换
                                    controlPanel.animateModeForward();// 动画
                                    controlPanel.setCameraMode(cameraMode);// UI
                                    CameraSettings.getInstance().setCameraMode(cameraMode);// settings
                                }
                            }
                        } else {
                            if (event.getX() > touchDownPoint.x) {
                                // 从左向右滑动
                                int previousMode = cameraMode;
                                if (--cameraMode <= 0) {
                                    cameraMode = 0;
                                }

                                if (previousMode == 2 || previousMode == 1) {
                                    cameraPreview.switchModeBackward(cameraMode);
                                }
                                controlPanel.animateModeBackward();
                            } else { // 从右向左滑动
                                // Leftward swipes step the mode up and clamp at 2; coming from
                                // mode 2, the preview is left alone.
                                int previousMode = cameraMode;
                                if (++cameraMode >= 2) {
                                    cameraMode = 2;
                                }
                                if (previousMode == 0 || previousMode == 1) {
                                    cameraPreview.switchModeForward(cameraMode);
                                }
                                controlPanel.animateModeForward();
                            }
                            controlPanel.setCameraMode(cameraMode);// UI
                            CameraSettings.getInstance().setCameraMode(cameraMode);// settings
                        }

                    }
                    // 以上手指touch 和 换模式执行完后，两个标志位重置
                    maxPointers = 0;
                    swipeMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //单指移动超过5像素视为滑动
                    if (touchState == 1) {
                        // 5 px on either axis is enough here, unlike filter mode, where only
                        // horizontal travel counts.
                        if ((Math.abs(event.getX() - touchDownPoint.x) >= 5)
                                || (Math.abs(event.getY() - touchDownPoint.y) >= 5)) {
                            swipeMoved = true;
                        }
                    }
                    //双指缩放
                    else if (touchState >= 2) {
                        boolean supportZoom = CameraHolder.isZoomSupported(CameraHolder.getCamera());
                        if (!supportZoom) {
                            // The message is repeated on every move event of the pinch.
                            String message = getResources().getString(Strings.zoom_not_supported);
                            showMessage(message);
                        } else {
                            int newPointerDistance = CameraHolder.getPointerDistance(event);
                            //手指间距变化超过1时缩放
                            if (newPointerDistance > lastPointerDistance + 1
                                    || newPointerDistance < lastPointerDistance - 1) {
                                float deltaZoom = 1.0F * Math.abs(newPointerDistance
                                        - lastPointerDistance) / this.screenWidth * CameraHolder.maxZoom;
                                if (newPointerDistance > lastPointerDistance) {//放大缩放比率
                                    this.zoomLevel += deltaZoom;
                                    if (zoomLevel >= CameraHolder.maxZoom) {
                                        zoomLevel = CameraHolder.maxZoom;
                                    }
                                } else if (newPointerDistance < lastPointerDistance) {//缩小缩放比率
                                    this.zoomLevel -= deltaZoom;
                                    if (zoomLevel <= 0) {
                                        zoomLevel = 0;
                                    }
                                }
                                lastPointerDistance = newPointerDistance;//动态计算手指间的距离
                                Camera.Parameters params = CameraHolder.getCamera().getParameters();
                                // setZoom gets the truncated level, so 2.9 zooms to 2.
                                params.setZoom((int) zoomLevel);
                                CameraHolder.getCamera().setParameters(params);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://又有手指按到屏幕上
                    ++touchState;
                    // The baseline distance is retaken each time another finger lands.
                    lastPointerDistance = CameraHolder.getPointerDistance(event);//计算手指触点间的距离
                    break;

                case MotionEvent.ACTION_POINTER_UP://有一个手指抬起
                    --touchState;
                    break;
                default:
                    break;
            }
            // After a release this stays 0, because both values were reset above.
            maxPointers = maxPointers > touchState ? maxPointers : touchState;
        }

        return result;
    }

}
