/*
 * Lists the device's image folders and, on a tap, swaps that list for a three-column grid of the
 * folder's images. loadImages fills mFolders from the media store once per view creation, and the
 * folder adapter reads that map. A folder tap points the shared static grid adapter at that
 * folder's list and flips the two views' visibility. Image taps come back through OnImageClick,
 * which asks the host picker activity whether the Uri is already chosen before adding it.
 * needRefreshing and refreshGallery let the host turn Back into a return to the folder list.
 */
package rox.bkm.addwatermarkonvideoandphoto.Fragments;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_GalleryFolderAdapter;
import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_ImageGalleryAdapter;
import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_ImagePickerActivity;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_Image_new_Interface;

/**
 * The picker's gallery: the device's image folders, then the images of the tapped folder. A tap on
 * an image adds its file Uri to ROX_ImagePickerActivity's selection.
 */
public class ROX_GalleryFragment extends Fragment implements ROX_Image_new_Interface {

    /**
     * Static, so ROX_ImagePickerActivity.removeUri can redraw the grid.
     */
    public static ROX_ImageGalleryAdapter mGalleryAdapter;
    /**
     * Maps a folder display name to the file Uris of its images, in query order, so newest first.
     * Folders in different places that share a display name merge into one entry, and HashMap
     * gives the folders no fixed order.
     */
    HashMap<String, List<Uri>> mFolders = new HashMap<>();
    ROX_GalleryFolderAdapter folderAdapter;
    ListView folder_list;
    RecyclerView image_grid;
    /**
     * True while a folder's grid is shown; Back then returns to the folder list.
     */
    boolean folderOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rox_fragment_gallery, container, false);
        folder_list = view.findViewById(R.id.folder_list);
        image_grid = view.findViewById(R.id.image_grid);

        // Runs before the folder adapter is built, so the list's first draw already sees every
        // folder.
        loadImages();
        folderAdapter = new ROX_GalleryFolderAdapter(getActivity(), mFolders);
        folder_list.setAdapter(folderAdapter);

        // Made before any folder opens, so removeUri always finds an adapter.
        mGalleryAdapter = new ROX_ImageGalleryAdapter(getActivity(), new ArrayList<Uri>(), this);
        image_grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        image_grid.setAdapter(mGalleryAdapter);

        folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Points the grid at whatever the folder adapter returns for that row; the cast
                // assumes that item is a List<Uri>.
                mGalleryAdapter.list = (List<Uri>) folderAdapter.getItem(position);
                mGalleryAdapter.notifyDataSetChanged();
                // Without this, opening a second folder would keep the scroll offset left by the
                // first.
                image_grid.scrollToPosition(0);
                folderOpen = true;
                folder_list.setVisibility(View.GONE);
                image_grid.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Groups the external images by folder name, newest first. A null cursor leaves no folders.
     */
    private void loadImages() {
        // DATA supplies the path each Uri is built from, and BUCKET_DISPLAY_NAME supplies the
        // folder key.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            // Rows with no path are skipped, because no file Uri can be built for them.
            if (path == null) {
                continue;
            }
            String name = cursor.getString(bucketColumn);
            if (name == null) {
                // Falls back to the parent directory's name, so /sdcard/DCIM/Camera/a.jpg goes
                // under Camera.
                name = new File(path).getParentFile().getName();
            }
            // Get-or-create keeps one list per name. Because rows arrive newest first, each list
            // also stays newest first.
            List<Uri> uris = mFolders.get(name);
            if (uris == null) {
                uris = new ArrayList<>();
                mFolders.put(name, uris);
            }
            uris.add(Uri.fromFile(new File(path)));
        }
        cursor.close();
    }

    @Override
    public void OnImageClick(int position, Uri uri) {
        // containsImage shows its own message for a repeat; addImage applies the max.
        ROX_ImagePickerActivity activity = (ROX_ImagePickerActivity) getActivity();
        if (!activity.containsImage(uri)) {
            activity.addImage(uri);
        }
    }

    /**
     * True only between a folder tap and the next refreshGallery.
     */
    public boolean needRefreshing() {
        return folderOpen;
    }

    /**
     * Changes only the flag and visibility. The grid adapter keeps the last folder's list until
     * the next folder tap replaces it.
     */
    public void refreshGallery() {
        folderOpen = false;
        image_grid.setVisibility(View.GONE);
        folder_list.setVisibility(View.VISIBLE);
    }
}
