/*
 * Lists one folder's entries in a ListView, folders first and then by name ignoring case, and
 * keeps a set of selected entries. The folder comes from the "path" argument set by newInstance,
 * or the external storage root when there is none. Long-press selection starts only inside
 * FolderFIleManagerActivity, and only the fragment on top of that activity's backStack updates its
 * shared bottom bar. Cut and copy put the selection into the activity's actionState, and paste in
 * any folder fragment reads it back, moving by rename where it can and otherwise copying and then
 * deleting.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;
import com.obtenor.office.reader.FolderFIleManagerActivity;
import com.obtenor.office.reader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import shared.SaveZipDialogBinding;
import unnamed.FileOpener;
import unnamed.FileUtils;

/**
 * One folder's files and sub-folders. A tap opens a sub-folder (or, in "PICK" mode, picks a
 * file); a long press selects, and while something is selected taps select. In the file manager
 * the visible folder shows the bottom bar buttons that fit its selection and runs their actions.
 */
public class FolderFragment extends Fragment {
    /**
     * The adapter is built on this same list object, so refresh must clear and refill it in place
     * rather than assign a new list.
     */
    private final ArrayList<File> files = new ArrayList<>();
    /**
     * Matching uses File.equals, which compares paths, so selections still match the new File
     * objects that refresh creates.
     */
    private final ArrayList<File> selected = new ArrayList<>();
    /**
     * Null until onCreateView runs; refresh returns early before then.
     */
    private ArrayAdapter<File> adapter;

    /**
     * The path is kept in the fragment arguments, so it is still available when the system
     * recreates the fragment.
     */
    public static FolderFragment newInstance(String path) {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    /** The folder shown; no path means the storage root. */
    public File getFolder() {
        String path = getArguments() == null ? null : getArguments().getString("path");
        return path == null ? Environment.getExternalStorageDirectory() : new File(path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(MaterialColors.getColor(list, android.R.attr.colorBackground));
        // The activated row layout highlights a row when it is activated; getView activates rows
        // that are in the selection and adds a trailing "/" to folder names, e.g. "Docs/".
        adapter = new ArrayAdapter<File>(inflater.getContext(), android.R.layout.simple_list_item_activated_1, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                File file = files.get(position);
                text.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
                text.setActivated(selected.contains(file));
                return text;
            }
        };
        list.setAdapter(adapter);
        // Every tap goes through open, which toggles the row instead of opening it while a
        // selection exists.
        list.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // Selection serves the file manager's bottom bar only.
            if (!(getActivity() instanceof FolderFIleManagerActivity)) {
                return false;
            }
            toggle(files.get(position));
            return true;
        });
        refresh();
        return list;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // listFiles returns null for an unreadable path or a path that is not a folder, which
        // leaves the list empty.
        File[] listed = getFolder().listFiles();
        files.clear();
        if (listed != null) {
            // Example: b.txt, folder A and a.pdf sort to A/, a.pdf, b.txt.
            Arrays.sort(listed, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            files.addAll(Arrays.asList(listed));
        }
        // Drops selected entries that no longer exist, such as deleted or renamed ones, so later
        // actions never act on them.
        selected.retainAll(files);
        adapter.notifyDataSetChanged();
        showButtons();
    }

    /** Back first clears a selection; only then may the folder close. */
    public boolean isBackAllowed() {
        if (selected.isEmpty()) {
            return true;
        }
        // Clearing the selection and then refreshing redraws the rows and the bar; returning false
        // tells the caller to keep this folder open.
        selected.clear();
        refresh();
        return false;
    }

    private void open(File file) {
        Activity activity = requireActivity();
        // The selection check comes first, so a tap on a folder while selecting toggles it and
        // does not open it.
        if (!selected.isEmpty()) {
            toggle(file);
        } else if (file.isDirectory() && activity instanceof FolderFIleManagerActivity) {
            ((FolderFIleManagerActivity) activity).pushFragment(newInstance(file.getPath()), true);
        } else if (file.isDirectory()) {
            // Outside the file manager, a folder opens in a new FolderFIleManagerActivity through
            // the "path" extra.
            startActivity(new Intent(activity, FolderFIleManagerActivity.class).putExtra("path", file.getPath()));
        } else if ("PICK".equals(AppSettings.mode)) {
            // In PICK mode the path is added to the shared pickedFiles list and the host screen
            // finishes.
            AppSettings.pickedFiles.add(file.getPath());
            activity.finish();
        } else {
            new FileOpener(activity).openFile(file.getName(), file.getPath());
        }
    }

    private void toggle(File file) {
        // remove returns false when the file is absent, so a single call either adds or removes
        // it.
        if (!selected.remove(file)) {
            selected.add(file);
        }
        adapter.notifyDataSetChanged();
        showButtons();
    }

    private void showButtons() {
        if (!(getActivity() instanceof FolderFIleManagerActivity)) {
            return;
        }
        FolderFIleManagerActivity activity = (FolderFIleManagerActivity) getActivity();
        // Fragments below the visible one return here, so they never overwrite the bar the user
        // sees.
        if (activity.backStack.isEmpty() || activity.backStack.peek() != this) {
            return;
        }
        FileActionBar bar = activity.actionButtons;
        boolean any = !selected.isEmpty();
        show(bar.cutButton, any);
        show(bar.copyButton, any);
        show(bar.pasteButton, !any && !activity.actionState.items.isEmpty());
        // With an empty folder, 0 < 0 is false, so select-all stays hidden.
        show(bar.selectAllButton, selected.size() < files.size());
        // Rename appears only with exactly one selected entry, which askName relies on when it
        // reads selected.get(0).
        show(bar.renameButton, selected.size() == 1);
        show(bar.shareButton, any);
        show(bar.deleteButton, any);
        show(bar.createButton, !any);
    }

    private static void show(View button, boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Cut (mode 2) or copy (mode 1): the selection goes to the clipboard. */
    public void toClipboard(int mode) {
        // Requires the host to be FolderFIleManagerActivity, or the cast fails. The clipboard's
        // contents are replaced, not added to, and current records the source folder.
        SelectionState clipboard = ((FolderFIleManagerActivity) requireActivity()).actionState;
        clipboard.items.clear();
        clipboard.items.addAll(selected);
        clipboard.mode = mode;
        clipboard.current = getFolder();
        selected.clear();
        refresh();
    }

    public void paste() {
        SelectionState clipboard = ((FolderFIleManagerActivity) requireActivity()).actionState;
        File folder = getFolder();
        for (File source : clipboard.items) {
            // A folder is never pasted into itself or below itself.
            if ((folder.getPath() + "/").startsWith(source.getPath() + "/")) {
                continue;
            }
            File target = FileUtils.freeFile(folder, source.getName());
            // In cut mode a rename moves the item in one step; when the rename fails, the item is
            // copied and the source removed. In copy mode the item is always copied.
            if (clipboard.mode != 2 || !source.renameTo(target)) {
                copy(source, target);
                if (clipboard.mode == 2) {
                    remove(source);
                }
            }
        }
        // After a cut the sources are gone, so the clipboard is emptied; after a copy it keeps its
        // items and can be pasted again.
        if (clipboard.mode == 2) {
            clipboard.items.clear();
        }
        refresh();
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(files);
        adapter.notifyDataSetChanged();
        showButtons();
    }

    public void share() {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : selected) {
            // Only regular files are shared; folders are skipped, and nothing happens when no
            // files remain.
            if (file.isFile()) {
                paths.add(file.getPath());
            }
        }
        if (!paths.isEmpty()) {
            FileUtils.share(requireContext(), paths, "*/*");
        }
    }

    public void delete() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.files_delete_confirm)
                .setNegativeButton(R.string.files_cancel, null)
                .setPositiveButton(R.string.files_delete, (dialog, which) -> {
                    // Deletion runs only from the positive button; remove deletes folders
                    // recursively.
                    for (File file : selected) {
                        remove(file);
                    }
                    selected.clear();
                    refresh();
                })
                .show();
    }

    /** Rename the one selected item, or create a folder, under the name typed. */
    public void askName(boolean rename) {
        SaveZipDialogBinding binding = SaveZipDialogBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(binding.root).create();
        binding.title.setText(rename ? R.string.files_rename : R.string.files_create_folder);
        binding.textLocation.setText(getString(R.string.location) + " " + getFolder().getPath());
        if (rename) {
            // Prefills the dialog with the current name of the single selected entry.
            binding.editPDFFileName.setText(selected.get(0).getName());
        }
        binding.rlCancel.setOnClickListener(v -> dialog.dismiss());
        binding.rlSave.setOnClickListener(v -> {
            // getText may return null, and that case is treated as an empty name.
            String name = binding.editPDFFileName.getText() == null ? "" : binding.editPDFFileName.getText().toString().trim();
            File target = new File(getFolder(), name);
            // The checks short-circuit, so the rename or mkdir runs only after the name passes.
            // Any failure sets an error on the input and leaves the dialog open.
            if (name.isEmpty() || name.contains("/") || target.exists()
                    || !(rename ? selected.get(0).renameTo(target) : target.mkdir())) {
                binding.input.setError(getString(R.string.invalid_file_name));
                return;
            }
            selected.clear();
            refresh();
            dialog.dismiss();
        });
        dialog.show();
    }

    private static void copy(File source, File target) {
        if (source.isDirectory()) {
            // The mkdirs result is not checked, and each child is copied recursively under the
            // same name.
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(target, child.getName()));
                }
            }
            return;
        }
        // Both streams are closed by try-with-resources; an IOException is printed and the
        // remaining items are still processed.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void remove(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children are removed
        // first because delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }
}
