package com.drasaza;

/**
 * One dashboard grid cell: the drawable shown and the name under it.
 */
public class RowItem {
    int ImageId;
    String ProjectName;

    /**
     * `ImageId` is a drawable resource id; `ProjectName` is the label.
     */
    public RowItem(int ImageId, String ProjectName) {
        this.ImageId = ImageId;
        this.ProjectName = ProjectName;
    }
}
