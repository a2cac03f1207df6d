package org.soldalio.newbible.view.actionpanel;

import java.util.List;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.ColorUtil;

/**
 * Receives the choices made on the action panel of a reading page. A start or end above 0 means a
 * stretch of text inside one verse (a TextSpan); otherwise the action applies to every selected
 * verse. folderId is the server_id of the folder the mark goes to, 0 for the default folder.
 */
public interface ActionPanelListener {

    /**
     * The panel opened its note editor, which covers the page.
     */
    void onShowFullMode();

    void onHideFullMode();

    void onActionCancel();

    void onRemoveSpan(TextSpan textSpan);

    void onRemoveSpan(TextSpan textSpan, boolean hidePanel);

    /**
     * The selected verses (Text), for copy and share.
     */
    List getSelectedList();

    void onActionClearTypeAll(int start, int end);

    void onActionClearType(ActionType type);

    void onActionAddType(int position, ActionType type, long folderId, int start, int end);

    void onActionAddColor(int position, ColorUtil.ActionColor color, long folderId, int start, int end);

    void onActionAddNote(int position, String note, long folderId, int start, int end);

    void onActionSaveSpanNote(int position, TextSpan span);

    /**
     * The stretch selection is over, so the text cursors of the visible rows can go.
     */
    void onHideCursors();
}
