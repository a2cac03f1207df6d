/*
 * Stores folders through the inherited DAO helpers and keeps FolderCache in step with them. A
 * default folder with id 0 and server id 0 is built on demand instead of stored: it heads every
 * list readAll returns and is added to the view list. Saving and deleting end with readAll, whose
 * side effect is to push the fresh list into the cache. Texts point at folders by server id, so
 * deleting a folder first clears and saves each matching bookmark, note, highlight and underline
 * through TextDBService, then drops the folder's spans, then removes the row.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.comparator.FolderNameComparator;
import org.soldalio.newbible.model.comparator.FolderViewComparator;
import org.soldalio.newbible.service.db.cache.FolderCache;

import santa.biblia.reina.valera.gratis.R;

public class FolderDBService extends BaseDBService {
    /**
     * Taken from the service factory in the constructor and used only when a folder is deleted.
     */
    private TextDBService textDBService;

    @Override
    public long saveByResult(Object model) {
        // Routes the generic entry point to the Folder overload, so the date and server id rules
        // there apply.
        return saveByResult((Folder) model);
    }

    protected FolderDBService(DaoSession session) {
        super(session);
        textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
    }

    @Override
    protected AbstractDao<Folder, Long> getDaoObject(DaoSession session) {
        return session.getFolderDao();
    }

    public Observable getModelsObservable() {
        // defer delays building the list, and the cache update that goes with it, until each
        // subscription.
        return Observable.defer(() -> Observable.just(getModels()));
    }


    private List<FolderViewModel> getModels() {
        List<FolderViewModel> folders = new ArrayList<>();
        folders.add(getDefFolderView());
        // View models come from stored rows only; the default view was added just before.
        folders.addAll(Stream.of(super.readAll()).map(folder -> new FolderViewModel((Folder) folder)).toList());
        // The default view is sorted along with the rest, so where it ends up depends on
        // FolderViewComparator.
        Collections.sort(folders, new FolderViewComparator());
        FolderCache.getInstance().setNewViewModels(folders);
        return folders;
    }

    @Override
    public Folder readById(long modelId) {
        // Id 0 never reaches the database; it is answered with a newly built default folder.
        if (modelId == 0L) return getDefFolder();
        return (Folder) super.readById(modelId);
    }

    private FolderViewModel getDefFolderView() {
        return new FolderViewModel(getDefFolder(), 0, true);
    }

    private Folder getDefFolder() {
        // A new object on each call, so its creation date is the time of the call.
        Folder folder = new Folder();
        folder.setId(0L);
        folder.setDate_create(System.currentTimeMillis());
        folder.setFix(true);
        folder.setTitle(BaseApplication.getContext().getResources().getString(R.string.default_folder_title));
        folder.setServer_id(0L);
        return folder;
    }

    public Observable saveObservable(String folderTitle) {
        // The save runs at call time; only the emission of the index is deferred.
        long newFolderId = saveByResult(folderTitle);
        List<Folder> folderList = readAll();
        // Position of the new folder in readAll's order, where index 0 is the default folder and
        // stored folders follow by name. If the id is not found the result stays 0. Example:
        // default plus stored folders A and C, with new folder B, gives index 2.
        int index = 0;
        for (int i = 0; i < folderList.size(); i++) {
            if (folderList.get(i).getId() == newFolderId) {
                index = i;
                break;
            }
        }
        int finalIndex = index;
        return Observable.defer(() -> Observable.just(finalIndex));
    }

    public long saveByResult(String folderTitle) {
        Folder folder = new Folder();
        folder.setFix(true);
        folder.setDate_create(System.currentTimeMillis());
        // Overwritten by the Folder overload, which sets a fresh server id for any folder without
        // an id.
        folder.setServer_id(System.currentTimeMillis());
        folder.setTitle(folderTitle);
        long newFolderId = saveByResult(folder);
        readAll();
        return newFolderId;
    }

    public long saveByResult(Folder folder) {
        // The creation date is reset on every save, updates of an existing folder included.
        folder.setDate_create(System.currentTimeMillis());
        // Only a new row (no id, or an id below 1) gets a server id from the clock. Existing
        // folders keep theirs, which matters because texts refer to folders by it.
        if (folder.getId() == null || folder.getId() < 1) {
            folder.setServer_id(System.currentTimeMillis());
        }
        long newId = super.saveByResult(folder);
        readAll();
        return newId;
    }

    @Override
    public List<Folder> readAll() {
        List<Folder> folders = new ArrayList<>();
        // The default folder goes first and stays first, because only the stored list is sorted.
        folders.add(getDefFolder());
        List<Folder> list = super.readAll();
        Collections.sort(list, new FolderNameComparator());
        folders.addAll(list);
        FolderCache.getInstance().setNewModels(folders);
        return folders;
    }

    public Single deleteFolderObservable(Folder folder) {
        return Single.defer(() -> Single.just(deleteFolder(folder)));
    }

    private long deleteFolder(Folder folder) {
        // -1 means nothing was deleted.
        if (folder == null) return -1L;
        long serverId = folder.getServer_id();
        // Texts are matched by the folder's server id, not its row id.
        List<Text> texts = textDBService.getTextByFolderId(serverId);
        clearFolderModels(serverId, texts);
        // Cleared texts are saved before the folder row is removed.
        textDBService.saveAll(texts);
        textDBService.deleteAllSpanByFolderId(serverId);
        super.delete(folder);
        readAll();
        return serverId;
    }

    private void clearFolderModels(long serverId, List<Text> texts) {
        for (Text txt : texts) {
            // Each mark is cleared only when it belongs to this folder, so one text can keep marks
            // that sit in other folders.
            if (txt.isBookmark() && txt.getBookmark_folder_id() == serverId) {
                txt.clearBookmark();
            }
            if (txt.isNote() && txt.getNote_folder_id() == serverId) {
                txt.clearNote();
            }
            if (txt.isHighlight() && txt.getHighlight_folder_id() == serverId) {
                txt.clearColor();
            }
            if (txt.isUnderline() && txt.getUnderline_folder_id() == serverId) {
                txt.clearUnderline();
            }
        }

    }

    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

    public List<Folder> readAllList() {
        List<Folder> folders = new ArrayList<>();
        try {
            // Stored folders only, without the default folder. Any exception leaves the empty
            // list.
            folders = super.readAll();
        } catch (Exception e) {
        }
        return folders;
    }

    private Map<Long, Folder> readAllMap() {
        List<Folder> folders = readAllList();
        Map<Long, Folder> map = new HashMap<>();
        for (Folder folder : folders) {
            // Keyed by server id; if two rows share a server id, the later one wins.
            map.put(folder.getServer_id(), folder);
        }
        // The result is not used; the call refreshes FolderCache.
        readAll();
        return map;
    }

    public void rewrite(List<Folder> listFolders) {
        try {
            // The table is replaced wholesale. Exceptions are caught and not passed on, and the
            // cache refresh is skipped if either step throws.
            super.deleteAll();
            super.saveAll(listFolders);
            readAll();
        } catch (Exception e) {
        }
    }

}
