package org.soldalio.newbible.service.db.cache;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;

/**
 * The folders as FolderDBService last read them (the default folder first), and their list views.
 */
public class FolderCache {
    private List<Folder> models = new ArrayList<>();
    private List<FolderViewModel> viewModels = new ArrayList<>();

    private FolderCache() {
    }

    public static FolderCache getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public synchronized void setNewModels(List<Folder> models) {
        this.models = new ArrayList<>(models);
    }

    public synchronized void setNewViewModels(List<FolderViewModel> viewModels) {
        this.viewModels = new ArrayList<>(viewModels);
    }

    /**
     * The title of the folder with this server_id (0 is the default folder), read from the database
     * when nothing is cached yet; empty when there is none.
     */
    public String getNameById(long serverId) {
        List<Folder> folders;
        synchronized (this) {
            folders = models;
        }
        if (folders.isEmpty()) {
            folders = ((FolderDBService) DaoServiceFactory.getInstance().getService(FolderDBService.class)).readAll();
        }
        for (Folder folder : folders) {
            if (folder.getServer_id() != null && folder.getServer_id() == serverId) {
                return folder.getTitle();
            }
        }
        return "";
    }

    private static class SingletonHelper {
        private static final FolderCache INSTANCE = new FolderCache();
    }
}
