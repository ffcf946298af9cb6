/*
 * Callback interface that the batch edit toolbar's cancel and delete buttons report to.
 */
package com.cf.xinmanhua.common;

import java.util.List;

/**
 * What the host of a ToolbarBatchEditView is told: edit mode was cancelled, or the checked rows are
 * to be deleted.
 */
public interface OnBatchEditListener {
    void onCancel();

    /**
     * positions are list row indexes in ascending order, as DeleteClickListener gathers them.
     */
    void onDelete(List<Integer> positions);
}
