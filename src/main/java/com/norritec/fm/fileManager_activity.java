/*
 * Reads its setup from the launching intent's extras, lists matching files of one folder in path
 * order, and on a tap returns that file's absolute path to the caller and closes. The files list
 * and the adapter's names list are filled together, so a row position indexes both.
 */
package com.norritec.fm;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files in DEF_FILE_OR_PATH that match FILTER ("*.*" for all, "*.txt" for one
 * extension), titled APP_NAME. A tap returns RESULT_OK with the file's path in FILENAME.
 */
public class fileManager_activity extends ListActivity {
    /**
     * Parallel to the adapter's names: index i here is the file shown in row i.
     */
    ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("APP_NAME"));
        // Without a FILTER extra every file is shown.
        String filter = extras.getString("FILTER", "*.*");
        // listFiles gives null when the path is not a readable folder, which leaves the list
        // empty.
        File[] all = new File(extras.getString("DEF_FILE_OR_PATH")).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                // Folders are never listed. For "*.txt", substring(1) gives ".txt", so "notes.txt"
                // matches and "notes.TXT" does not.
                if (file.isFile() && (filter.equals("*.*") || file.getName().endsWith(filter.substring(1)))) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position is safe to use on files because rows and files were added in the same
        // order.
        setResult(RESULT_OK, new Intent().putExtra("FILENAME", files.get(position).getAbsolutePath()));
        finish();
    }
}
