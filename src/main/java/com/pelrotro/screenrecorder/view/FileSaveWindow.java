/*
 * Shows a floating save-as panel, added through the WindowManager, where the user picks a folder
 * on internal or removable storage and types a name; the current recording is then renamed to that
 * folder as an .mp4. LoadFilesTask lists the folder off the UI thread and fills FileGridAdapter.
 * Taps on the grid pick a file name or enter a folder, and a tap on the current-folder bar moves
 * up one level. A radio group switches storage roots, and a ContentObserver on external media
 * rebuilds the removable-storage buttons and reloads the list. Saving checks free space and
 * existing files, then SaveFileTask renames the file, shows the result and closes the panel.
 */
package com.pelrotro.screenrecorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.ActivityInitializer;
import com.pelrotro.screenrecorder.helper.ActivityInitializer.FileItem;
import com.pelrotro.screenrecorder.helper.ActivityInitializer.StorageNavigator;
import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated into this LinearLayout itself. The caller adds the view to the
 * WindowManager and hands its LayoutParams in through setParams. Dragging, the back key and
 * focusing the name field all update those params, so setParams must come before any of them.
 */
public class FileSaveWindow extends LinearLayout {

    /**
     * Copied in init from the inflated save_window's LayoutParams, so these hold whatever the
     * layout declares. That can include the negative MATCH_PARENT or WRAP_CONTENT constants rather
     * than pixel sizes.
     */
    public int width;
    public int height;

    private BrowserState browserState;
    private StorageNavigator storageNavigator;
    private ContentObserver storageObserver;

    private FileGridAdapter fileAdapter;
    private RecyclerView fileGrid;
    private EditText fileNameEdit;
    private LinearLayout currentFolderView;
    private TextView titleText;
    private ImageView titleImageView;
    private TextView pathTitleView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private ImageButton okButton;
    private ProgressBar progressBar;

    /**
     * The folder being shown. loadFiles lists currentFile.path and onSaveClicked saves into it.
     * Because the field is static, the most recently built window sets it for every instance.
     */
    private static FileItem currentFile;

    /**
     * Kept in step with the name field by the TextWatcher in init. onSaveClicked trims it before
     * use.
     */
    private String fileName = "";

    /**
     * downX and downY are the finger's offset inside the title bar at ACTION_DOWN. lastRawX and
     * lastRawY are screen coordinates with the status bar height removed from y.
     * updateWindowPosition subtracts the offset so the grabbed point stays under the finger: for a
     * press 40 px into the bar with the finger at raw x 300, the window x becomes 260.
     */
    private float downX;
    private float downY;
    private float lastRawX;
    private float lastRawY;

    /**
     * 0 selects the internal root, and i ≥ 1 indexes the removable entries of getStoragePaths. It
     * is set by onStorageChecked and reset to 0 by onSaveClicked when the list has become shorter.
     */
    private int selectedStorageIndex = 0;
    /**
     * The highest tag given to a removable-storage radio button. StorageChangeObserver removes the
     * buttons tagged 1 through this value before rebuilding them.
     */
    private int usbStorageCount = 0;
    private int highlightColor;

    public FileSaveWindow(Context context, boolean internalSelected) {
        super(context);
        init(context, internalSelected);
    }

    /**
     * Drags the window by the title bar. Returning true for every event keeps the rest of the
     * gesture coming to this listener, so MOVE events keep arriving. ACTION_UP is forwarded as
     * performClick.
     */
    private boolean onTitleTouch(Context context, View view, MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastRawX = event.getRawX();
                // The status bar height is subtracted so the y offset is counted from below the
                // status bar.
                lastRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                updateWindowPosition();
                break;

            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
        }
        return true;
    }

    /**
     * When back is released in the name field, the window becomes not-focusable and
     * not-touch-modal again, so keys and touches outside the panel go to what lies beneath. This
     * undoes requestFileNameFocus. Only the up event is consumed; the down event returns false.
     */
    private class BackKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    windowManager.updateViewLayout(FileSaveWindow.this, windowParams);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Moves the window by the offsets recorded in onTitleTouch. windowParams must already be set
     * through setParams.
     */
    private void updateWindowPosition() {
        windowParams.x = (int) (lastRawX - downX);
        windowParams.y = (int) (lastRawY - downY);
        windowManager.updateViewLayout(FileSaveWindow.this, windowParams);
    }

    /**
     * Only a holder that is currently bound is repainted. Rows scrolled off screen pick up the
     * right background in onBindViewHolder by comparing against selectedIndex, and a position with
     * no holder, such as -1, changes nothing.
     */
    private void setItemHighlight(int position, boolean highlight) {
        RecyclerView.ViewHolder holder = fileGrid.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ((FileGridAdapter.FileViewHolder) holder).setHighlighted(highlight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, boolean internalSelected) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_save_window, this);
        LinearLayout saveWindow = findViewById(R.id.save_window);
        height = saveWindow.getLayoutParams().height;
        width = saveWindow.getLayoutParams().width;

        // Watches every external MediaStore file, including descendants (the true flag). The
        // Handler is bound to the constructing thread's looper, so onChange runs there and can
        // touch views. The registration lasts until unregisterObserver.
        storageObserver = new StorageChangeObserver(saveWindow, new Handler());
        context.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, storageObserver);
        ImageButton cancelButton = findViewById(R.id.save_window_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);
        findViewById(R.id.save_window_bar).setOnTouchListener((v, event) -> onTitleTouch(context, v, event));

        okButton = saveWindow.findViewById(R.id.btnFileSaveAsOK);
        // OK starts disabled; the TextWatcher below enables it once the name is not empty.
        okButton.setEnabled(false);
        okButton.setOnClickListener(v -> onSaveClicked(context, saveWindow, v));

        fileNameEdit = saveWindow.findViewById(R.id.editFileSaveAsName);
        fileNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                fileName = s.toString();
                // A name made only of spaces still enables the button; onSaveClicked trims it and
                // rejects it with a toast.
                okButton.setEnabled(!fileName.isEmpty());
                okButton.setSelected(!fileName.isEmpty());
            }
        });
        fileNameEdit.setOnTouchListener((v, event) -> onFileNameTouch(v, event));
        fileNameEdit.setOnKeyListener(new BackKeyListener());

        browserState = new BrowserState();
        browserState.internalSelected = internalSelected;
        highlightColor = Color.parseColor("#F4C8C8");
        storageNavigator = new StorageNavigator(context);
        // When the panel opens on removable storage, the navigator's default root is relabelled
        // and repointed to the removable root chosen by browserState.usbIndex before it becomes
        // currentFile.
        if (!browserState.internalSelected) {
            storageNavigator.defaultRoot.name = "USB " + browserState.usbIndex;
            storageNavigator.defaultRoot.path = storageNavigator.getStorageRoot(browserState.usbIndex).path;
        }
        currentFile = storageNavigator.defaultRoot;

        progressBar = saveWindow.findViewById(R.id.progressBar);
        titleText = saveWindow.findViewById(R.id.titleTextView);
        titleImageView = saveWindow.findViewById(R.id.titleImageView);
        currentFolderView = saveWindow.findViewById(R.id.currentFolder);
        pathTitleView = saveWindow.findViewById(R.id.save_window_path_title);

        RadioButton internalButton = saveWindow.findViewById(R.id.internal);
        // Fills the icon, the folder bar visibility and the path labels for the starting folder.
        setCurrentFileInfo(currentFile);

        // A single tap on the current-folder bar goes up one level. From a/b/c, with a/b not a
        // storage root, a new directory FileItem for a/b is made. If the parent is a root, the
        // navigator's own root item is used so it keeps its name. At a root, or if no root item is
        // found, the folder stays and the list is simply reloaded. If the path has no parent,
        // nothing is reloaded.
        GestureDetector folderGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                if (currentFile.path != null) {
                    if (!storageNavigator.isStorageRoot(currentFile.path)) {
                        File parent = new File(currentFile.path).getParentFile();
                        if (parent == null) return true;
                        String parentPath = parent.getPath();
                        FileItem parentRef;
                        if (storageNavigator.isStorageRoot(parentPath)) {
                            parentRef = storageNavigator.getStorageRootByPath(parentPath);
                        } else {
                            parentRef = new FileItem();
                            parentRef.name = parent.getName();
                            parentRef.path = parentPath;
                            parentRef.isDirectory = true;
                        }
                        if (parentRef != null) setCurrentFileInfo(parentRef);
                    }
                    loadFiles(false);
                }
                return true;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                super.onDoubleTap(e);
                return true;
            }
        });
        // Returning true keeps all events of the gesture on this view, so the detector sees the up
        // event it needs to report a tap.
        currentFolderView.setOnTouchListener((v, event) -> { folderGesture.onTouchEvent(event); return true; });

        fileGrid = saveWindow.findViewById(R.id.gridViewFile);
        // A grid with one span, so items are laid out in a single column.
        fileGrid.setLayoutManager(new GridLayoutManager(context, 1));
        fileGrid.addItemDecoration(new GridSpacingDecoration(6));
        fileAdapter = new FileGridAdapter(context);
        fileGrid.setAdapter(fileAdapter);

        GestureDetector itemGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Maps a touch point to an adapter position. Taps between rows return -1, and callers
            // ignore those.
            private int hitTestPosition(float x, float y) {
                View v = fileGrid.findChildViewUnder(x, y);
                if (v != null) return fileGrid.getChildAdapterPosition(v); else return -1;
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                int position = hitTestPosition(e.getX(), e.getY());
                // Returning false from the tap handlers leaves the event to the RecyclerView, so
                // the interceptor below does not take it.
                if (position < 0) return false;
                setFolderBackground(false);
                setSelection(position);
                FileItem item = fileAdapter.getItem(position);
                if (!item.isDirectory) {
                    // A non-directory tap copies its name into the field with the ".mp4" part and
                    // what follows removed. "clip.mp4" becomes "clip", and "my.mp4.bak" splits
                    // into "my" and ".bak", so it becomes "my". Other names are copied whole.
                    fileNameEdit.setText(item.name.contains(".mp4") ? item.name.split("\\.mp4")[0] : item.name);
                }
                return false;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                super.onDoubleTap(e);
                int position = hitTestPosition(e.getX(), e.getY());
                if (position < 0) return false;
                FileItem item = fileAdapter.getItem(position);
                // A double tap on a readable directory enters it and reloads the list. An
                // unreadable one only shows a toast.
                if (item.isDirectory) {
                    if (new File(item.path).canRead()) {
                        setCurrentFileInfo(item);
                        loadFiles(false);
                    } else {
                        AppUtils.showShortToast(context, R.string.toast_file_not_read);
                    }
                }
                fileGrid.setEnabled(false);
                return true;
            }
        });
        // Intercepts only when the detector reports it consumed the event; the double-tap handler
        // returns true. Otherwise touches pass on to the rows and to scrolling.
        fileGrid.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return itemGesture.onTouchEvent(e);
            }
        });

        SwipeRefreshLayout refreshLayout = saveWindow.findViewById(R.id.swipe_container);
        // A pull-to-refresh reloads the folder and bypasses Glide caches, so thumbnails are
        // decoded again.
        refreshLayout.setOnRefreshListener(() -> refreshFiles(refreshLayout));
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_blue_dark);

        RadioGroup selectionGroup = saveWindow.findViewById(R.id.storageFileBrowser);
        // Index 0 is treated as internal storage and every later index as a removable volume, as
        // onStorageChecked does.
        List<String> storagePaths = ActivityInitializer.getStoragePaths(context);

        // one extra radio button per removable storage, tagged with its index
        for (int i = 1; i < storagePaths.size(); i++) {
            // Each new button reuses the internal button's LayoutParams and takes its background
            // from the theme attribute instead of a radio drawable. The integer tag i is what
            // onStorageChecked parses and what the observer looks up.
            ViewGroup.LayoutParams lp = internalButton.getLayoutParams();
            TypedValue tv = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.iconCommonUSB2, tv, true);
            RadioButton rb = new RadioButton(context);
            rb.setLayoutParams(lp);
            rb.setButtonDrawable(null);
            rb.setBackgroundResource(tv.resourceId);
            rb.setTag(i);
            // After the loop both values hold the last index; with three storage paths they end at
            // 2. With one path they keep their earlier values.
            usbStorageCount = i;
            selectionGroup.addView(rb);
            browserState.usbIndex = usbStorageCount;
            selectionGroup.invalidate();
        }
        // The listener is attached before internalButton.setChecked, so checking internal runs
        // onStorageChecked. That resets to root 0, updates the recorder's save directory and
        // starts one load. The loadFiles(true) below then starts another. When the panel opens on
        // removable storage, no button is checked.
        selectionGroup.setOnCheckedChangeListener((group, checkedId) -> onStorageChecked(context, saveWindow, group, checkedId));

        if (browserState.internalSelected) internalButton.setChecked(true);

        loadFiles(true);
    }

    /**
     * Sets the shown folder. At a storage root the icon is the plain folder and the up bar is
     * hidden; deeper folders get the up icon and the visible bar. Labels are updated from the same
     * path.
     */
    private void setCurrentFileInfo(FileItem item) {
        currentFile = item;
        boolean isCurrentFolder = storageNavigator.isStorageRoot(currentFile.path);
        titleImageView.setImageResource(isCurrentFolder ? R.drawable.ic_filebrowser_folder : R.drawable.ic_filebrowser_folder_up);
        currentFolderView.setVisibility(isCurrentFolder ? GONE : VISIBLE);
        updateFolderLabels(isCurrentFolder, currentFile.path);
    }

    /**
     * Clears the old highlight, sets the new one, then stores the index. Passing -1 leaves nothing
     * highlighted.
     */
    private void setSelection(int position) {
        setItemHighlight(fileAdapter.selectedIndex, false);
        setItemHighlight(position, true);
        fileAdapter.selectedIndex = position;
    }

    /**
     * loadFiles only starts the task, so the swipe indicator is cleared right away and the
     * ProgressBar shows the loading state instead.
     */
    private void refreshFiles(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(true);
        loadFiles(true);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Clears the selection first so an index from the old list cannot highlight a row in the new
     * one. skipGlideCache reaches the adapter through the task and decides whether thumbnails
     * bypass Glide caches.
     */
    private void loadFiles(boolean skipGlideCache) {
        setSelection(-1);
        new LoadFilesTask(fileAdapter, fileGrid, progressBar, currentFile.path, browserState, skipGlideCache).execute();
    }

    /**
     * Turns the checked radio button into a root FileItem. A removable button's tag gives the
     * index, so tag 2 with three paths gives "USB 2" on path 2. If the volume list has since
     * shrunk below the tag, it falls back to internal storage. It then points the recorder's save
     * directory at the new root and reloads without caches.
     */
    private void onStorageChecked(Context context, LinearLayout saveWindow, RadioGroup rg, int checkedId) {
        List<String> storagePaths = ActivityInitializer.getStoragePaths(context);
        FileItem item = new FileItem();

        if (checkedId == R.id.internal) {
            selectedStorageIndex = 0;
            item.path = storagePaths.get(0);
            item.name = "Storage";
            item.isDirectory = true;
            browserState.internalSelected = true;
        } else {
            RadioButton selectedRb = saveWindow.findViewById(checkedId);
            // The tag was stored as an Integer; it is read back through its string form.
            selectedStorageIndex = Integer.parseInt(selectedRb.getTag().toString());
            if (storagePaths.size() > selectedStorageIndex) {
                item.name = "USB " + selectedStorageIndex;
                item.path = storagePaths.get(selectedStorageIndex);
                item.isDirectory = true;
                browserState.internalSelected = false;
            } else {
                item.name = "Storage";
                item.path = storagePaths.get(0);
                item.isDirectory = true;
                browserState.internalSelected = true;
            }
        }

        setCurrentFileInfo(item);
        ScreenRecorder.getInstance().setSaveDirectory(context, false, currentFile.path);
        loadFiles(true);
    }

    /**
     * With a null context nothing is unregistered and the observer stays registered.
     */
    public void unregisterObserver(Context context) {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(storageObserver);
        }
    }

    // -------- Parcelable state --------

    public static class BrowserState implements Parcelable {
        boolean showAllFiles = false;
        boolean internalSelected = false;
        int usbIndex = 0;
        /**
         * With selectedItemIndex at -1 and showAllFiles false, LoadFilesTask keeps only
         * directories and type-1 items.
         */
        int selectedItemIndex = -1;

        BrowserState() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as one byte each, 1 or 0, and read back as nonzero means true.
            dest.writeByte((byte) (showAllFiles ? 1 : 0));
            dest.writeByte((byte) (internalSelected ? 1 : 0));
            dest.writeInt(usbIndex);
            dest.writeInt(selectedItemIndex);
        }

        public int getSelectedIndex() {
            return selectedItemIndex;
        }

        public boolean isShowAllFiles() {
            return showAllFiles;
        }

        public boolean isInternal() {
            return internalSelected;
        }

        BrowserState(Parcel in) {
            showAllFiles = in.readByte() != 0;
            internalSelected = in.readByte() != 0;
            usbIndex = in.readInt();
            selectedItemIndex = in.readInt();
        }

        /**
         * The Parcelable CREATOR that Android uses to rebuild instances from a Parcel.
         */
        public static final Creator<BrowserState> CREATOR = new Creator<BrowserState>() {
            @Override
            public BrowserState createFromParcel(Parcel in) {
                return new BrowserState(in);
            }
            @Override
            public BrowserState[] newArray(int size) {
                return new BrowserState[size];
            }
        };
    }

    // -------- Adapter ----------

    private class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.FileViewHolder> {
        private final LayoutInflater inflater;
        private final Context appContext;

        private List<FileItem> items = new ArrayList<>();
        /**
         * Owned by FileSaveWindow.setSelection; -1 means no row is highlighted.
         */
        private int selectedIndex = -1;
        /**
         * Set from LoadFilesTask.showResult for each load, and read on every bind.
         */
        private boolean skipMemoryCache = false;

        FileGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            appContext = context;
        }

        void setSkipMemoryCache(boolean skip) {
            skipMemoryCache = skip;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        FileItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_file_table, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            FileItem item = items.get(position);
            // The static icon for the row: folder for directories, video for type 1, generic file
            // otherwise. For videos it also serves as the thumbnail shown while the frame loads.
            int placeholder = item.isDirectory ? R.drawable.ic_filebrowser_folder
                    : (item.type == 1 ? R.drawable.ic_filebrowser_video
                    : R.drawable.ic_filebrowser_file);

            // type 1 marks a video file, which gets a thumbnail
            if (item.type == 1) {
                // Clearing first cancels any request left on a recycled holder, so an earlier
                // row's thumbnail cannot land in this one.
                Glide.with(appContext).clear(holder.thumbnailView);
                // After a refresh or a storage switch, the thumbnail is loaded with both the
                // memory cache and the disk cache bypassed, so changed files are decoded fresh.
                if (skipMemoryCache) {
                    Glide.with(appContext)
                            .load(item.path) // String path -> supported model
                            .thumbnail(Glide.with(appContext).load(placeholder))
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .into(holder.thumbnailView);
                } else {
                    Glide.with(appContext)
                            .load(item.path)  // String path -> supported model
                            .thumbnail(Glide.with(appContext).load(placeholder))
                            .into(holder.thumbnailView);
                }
            } else {
                // Cleared here too, so an earlier video request cannot overwrite the static icon.
                Glide.with(appContext).clear(holder.thumbnailView);
                holder.thumbnailView.setImageResource(placeholder);
            }

            TextView name = holder.nameView;
            if (name != null) {
                name.setText(item.name);
                name.setTextColor(ContextCompat.getColor(appContext, R.color.colorBlack));
            }
            // The highlight is reapplied on each bind, because recycled views keep the last
            // background they were given.
            holder.setHighlighted(position == selectedIndex);
        }

        /**
         * Copies the list into a new ArrayList, so later changes to the caller's list do not reach
         * the adapter; null becomes an empty list. Callers must notify the adapter afterwards.
         */
        void setItems(List<FileItem> list) {
            if (list != null) items = new ArrayList<>(list);
            else items = new ArrayList<>();
        }

        class FileViewHolder extends RecyclerView.ViewHolder {
            final ImageView thumbnailView;
            final TextView nameView;

            FileViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.itemFileGridImageView);
                nameView = itemView.findViewById(R.id.itemFileGridTextView);
            }

            /**
             * Paints the row background with highlightColor when selected, and transparent
             * otherwise.
             */
            void setHighlighted(boolean selected) {
                itemView.setBackgroundColor(selected ? highlightColor : Color.TRANSPARENT);
            }
        }
    }

    // -------- AsyncTasks --------

    private static class LoadFilesTask extends AsyncTask<Void, Void, List<FileItem>> {
        private final WeakReference<FileGridAdapter> adapterRef;
        private final WeakReference<RecyclerView> recyclerRef;
        private final WeakReference<ProgressBar> progressRef;
        private final String folderPath;
        private final BrowserState browserState;
        private final boolean skipMemoryCache;

        LoadFilesTask(FileGridAdapter adapter, RecyclerView recyclerView, ProgressBar progressBar,
                      String folderPath, BrowserState browserState, boolean skipMemoryCache) {
            this.adapterRef = new WeakReference<>(adapter);
            this.recyclerRef = new WeakReference<>(recyclerView);
            this.progressRef = new WeakReference<>(progressBar);
            this.folderPath = folderPath;
            this.browserState = browserState;
            this.skipMemoryCache = skipMemoryCache;
        }

        @Override
        protected List<FileItem> doInBackground(Void... voids) {
            // Lists the folder on the worker thread. In the default state (selectedItemIndex -1,
            // showAllFiles false) only directories and type-1 items survive the filter below.
            List<FileItem> listItem = ActivityInitializer.listFiles(folderPath, browserState);
            if (browserState.selectedItemIndex == -1 && !browserState.showAllFiles) {
                ArrayList<FileItem> filteredList = new ArrayList<>();
                for (FileItem item : listItem) {
                    if (item.isDirectory || item.type == 1) filteredList.add(item);
                }
                return filteredList;
            }
            return listItem;
        }

        @Override
        protected void onPostExecute(List<FileItem> listItem) {
            super.onPostExecute(listItem);
            showResult(listItem);
            ProgressBar pb = progressRef.get();
            if (pb != null) pb.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar pb = progressRef.get();
            if (pb != null) pb.setVisibility(View.VISIBLE);
            showResult(new ArrayList<>());
        }

        /**
         * Replaces the adapter contents, applies this task's cache choice, redraws every row, and
         * asks the RecyclerView to return to the top.
         */
        private void showResult(List<FileItem> listItem) {
            FileGridAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.setItems(listItem);
                adapter.setSkipMemoryCache(skipMemoryCache);
                adapter.notifyDataSetChanged();
                RecyclerView rv = recyclerRef.get();
                if (rv != null) rv.scrollTo(0, 0);
            }
        }
    }

    // -------- Observer --------

    private class StorageChangeObserver extends ContentObserver {
        View rootView;

        StorageChangeObserver(View rootView, Handler handler) {
            super(handler);
            this.rootView = rootView;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The old single-argument callback is routed to the two-argument one with a null Uri,
            // so both paths share one handler.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (rootView == null) return;
            Context context = rootView.getContext();
            RadioGroup rg = rootView.findViewById(R.id.storageFileBrowser);
            // Removes the buttons tagged 1 through usbStorageCount. findViewWithTag compares with
            // equals, so the autoboxed Integer i matches the tag set when the button was built.
            for (int i = 1; i <= usbStorageCount; i++) {
                rg.removeView(rootView.findViewWithTag(i));
            }

            List<String> storagePaths = ActivityInitializer.getStoragePaths(context);
            // Adds one button for each removable path now present, as init does, catching failures
            // per button. usbStorageCount ends at the last index added.
            for (int i = 1; i < storagePaths.size(); i++) {
                try {
                    TypedValue tv = new TypedValue();
                    Resources.Theme theme = context.getTheme();
                    theme.resolveAttribute(R.attr.iconCommonUSB2, tv, true);
                    RadioButton rb = new RadioButton(context);
                    rb.setLayoutParams(rootView.findViewById(R.id.internal).getLayoutParams());
                    rb.setButtonDrawable(null);
                    rb.setBackgroundResource(tv.resourceId);
                    rb.setTag(i);
                    usbStorageCount = i;
                    rg.addView(rb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reloads without bypassing caches, so unchanged thumbnails can come from Glide's
            // caches.
            loadFiles(false);
        }
    }

    // --------- minor UI helpers ---------

    private void setFolderBackground(boolean isCurrentFolder) {
        Context context = getContext();
        if (context != null) {
            ContextCompat.getColor(context, R.color.FileCurrentFolderBackgroundColor);
        }
    }

    /**
     * Builds the "Back to" title and the breadcrumb. With an internal root /r and the path
     * /r/Movies/Trip, the parent /r/Movies differs from /r. The title becomes "Back to Movies" and
     * the breadcrumb "Storage > Movies > Trip". For /r/Movies the parent equals the root, so the
     * title is "Back to Storage". Removable roots use "USB" followed by the index.
     */
    private void updateFolderLabels(boolean isCurrentFolder, String path) {
        boolean internal = browserState.internalSelected;
        FileItem root = storageNavigator.getStorageRoot(internal ? 0 : selectedStorageIndex);
        String storagePath = root.path;
        int compareToResult = new File(path).getParentFile().getPath().compareTo(storagePath);
        String titleRoot = compareToResult == 0
                ? (internal ? "Storage" : "USB" + selectedStorageIndex)
                : new File(path).getParentFile().getName();
        titleText.setText(String.format("%s %s", "Back to", titleRoot));

        if (isCurrentFolder) {
            pathTitleView.setText(internal ? "Storage" : "USB" + selectedStorageIndex);
        } else {
            pathTitleView.setText(path.replace(storagePath, internal ? "Storage" : "USB" + selectedStorageIndex).replace("/", " > "));
        }
    }

    /**
     * True only for an existing entry that is not a directory, so a folder with the target name
     * does not trigger the overwrite prompt.
     */
    private boolean fileExists(String fullPath) {
        File file = new File(fullPath);
        return file.exists() && !file.isDirectory();
    }

    /**
     * Focuses the view, then asks the input method to show the keyboard with SHOW_FORCED.
     */
    private void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    // --------- save / confirmation ---------

    private void onCancelClicked(View view) {
        if (view.getId() == R.id.save_window_cancel) {
            if (!AppUtils.isIfpDevice()) {
                FloatWindowManager.showMainView(getContext());
            }
            FloatWindowManager.removePanelView(getContext());
        }
    }

    /**
     * Runs after the user confirms overwriting an existing file; it starts the same task as a save
     * with no conflict.
     */
    private void saveAfterConfirm(Context context, String newFileName, DialogInterface dialog, int which) {
        new SaveFileTask(context, progressBar).execute(newFileName);
    }

    /**
     * Renames the recording to the chosen full path on a worker thread. The ProgressBar shows
     * while it runs, and the result picks the dialog text and what happens next.
     */
    private static class SaveFileTask extends AsyncTask<String, Void, Boolean> {
        private final WeakReference<Context> contextRef;
        private final WeakReference<ProgressBar> progressRef;

        SaveFileTask(Context context, ProgressBar progressBar) {
            this.contextRef = new WeakReference<>(context);
            this.progressRef = new WeakReference<>(progressBar);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Context context = contextRef.get();
            // strings[0] is the full target path built in onSaveClicked, ending in ".mp4".
            return ScreenRecorder.getInstance().renameOutputFile(context, strings[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (progressRef.get() != null)
                progressRef.get().setVisibility(GONE);

            // The panel is removed after a successful save, and always when isIfpDevice is true.
            // On a failed save on other devices it stays open for another try.
            if (result || AppUtils.isIfpDevice()) {
                FloatWindowManager.removePanelView(contextRef.get());
            }

            // The result dialog is built from the weakly held context and shown after any panel
            // removal. Its OK button runs onConfirm.
            new CustomAlertBuilder(contextRef.get()).setTitle(R.string.app_name)
                    .setMessage(result ? R.string.file_saved : R.string.file_save_failure)
                    .setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> onConfirm(result, dialog, which))
                    .show();
        }

        /**
         * Only a successful save has follow-up. isIfpDevice devices stop recording; otherwise the
         * active MediaWindowView, if any, is reset to its first-time state. In both cases the
         * recorder's float window is stopped.
         */
        private void onConfirm(Boolean result, DialogInterface dialog, int which) {
            if (result) {
                if (AppUtils.isIfpDevice()) {
                    FloatWindowManager.stopRecording(contextRef.get());
                } else {
                    MediaWindowView view = MediaWindowView.activeInstance.get();
                    if (view != null) view.setIsFirstTime(true);
                }
                ScreenRecorder.getInstance().stopFloatWindow(contextRef.get());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressRef.get() != null)
                progressRef.get().setVisibility(VISIBLE);
        }
    }

    /**
     * Checks run in order: non-empty trimmed name, free space, then whether the target exists. For
     * currentFile.path "/r/Movies" and the name "clip", the target is "/r/Movies/clip.mp4".
     */
    private void onSaveClicked(Context context, LinearLayout saveWindow, View v) {
        fileName = fileName.trim();
        if (fileName.length() <= 0) {
            AppUtils.showShortToast(context, R.string.toast_file_input_name);
            return;
        }

        AppUtils.hideKeyboard(saveWindow);

        String newName = currentFile.path + File.separator + fileName + ".mp4";

        List<String> storagePaths = ActivityInitializer.getStoragePaths(context);
        // Falls back to internal storage when the selected removable volume is no longer in the
        // list, so get cannot go out of range.
        if (storagePaths.size() <= selectedStorageIndex) selectedStorageIndex = 0;
        StatFs stat = new StatFs(storagePaths.get(selectedStorageIndex));
        long freeSpace = stat.getAvailableBytes();
        File file = new File(ScreenRecorder.getInstance().getCurrentFilePath());
        // Free bytes on the selected storage root must be strictly greater than the size of the
        // current recording. Otherwise the not-enough-space dialog is shown.
        if (freeSpace > file.length()) {
            if (!fileExists(newName)) {
                // If no file exists at the target, the save starts at once; an existing file first
                // needs the user's confirmation.
                new SaveFileTask(context, progressBar).execute(newName);
            } else {
                new CustomAlertBuilder(context).setTitle(R.string.save_title)
                        .setMessage(R.string.save_message).setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes, (dialog, which) -> saveAfterConfirm(context, newName, dialog, which))
                        .show();
            }
        } else {
            new CustomAlertBuilder(context).setTitle(R.string.space_not_enough_title)
                    .setMessage(R.string.space_not_enough_message_usb).setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                    }).show();
        }
    }

    // --------- other UI plumbing ---------

    private void requestFileNameFocus(View view) {
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.updateViewLayout(FileSaveWindow.this, windowParams);
        view.post(() -> showKeyboard(view));
    }

    /**
     * Must be called before the window is dragged or the name field is touched, since both paths
     * write to these params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /**
     * Every touch on the name field, moves included, makes the window focusable. Returning false
     * lets the EditText still handle the touch itself, for example to place the cursor.
     */
    private boolean onFileNameTouch(View v, MotionEvent event) {
        requestFileNameFocus(v);
        return false;
    }
}
