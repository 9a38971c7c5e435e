/*
 * Groups tutorials for one product. It holds a name, image URL, support id and sort order, two
 * Tutorials lists (basic and beginners), and a local isSelect flag. Tutorials is Parcelable: it
 * writes its five strings in a fixed order, and its Parcel constructor reads them back in the same
 * order. The outer class does not implement Parcelable, so only single Tutorials objects can go
 * through a Parcel this way, not the whole model.
 */
package com.altavan.akasodv.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TutorialsModel {

    /**
     * sortOrder is a String, so comparing two models by it sorts as text unless the caller parses
     * it. For example, "10" sorts before "9".
     */
    private String sortOrder;

    private List<Tutorials> basicTutorialList;

    private String productName;

    private String supportId;

    private List<Tutorials> beginnersTutorialList;

    private String imageUrl;
    /**
     * isSelect starts false and changes only through setSelect. It is not part of the Tutorials
     * data and is never written to a Parcel.
     */
    private boolean isSelect = false;

    public List<Tutorials> getBasicTutorialList() {
        return basicTutorialList;
    }

    public List<Tutorials> getBeginnersTutorialList() {
        return beginnersTutorialList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSupportId() {
        return supportId;
    }

    public void setBasicTutorialList(List<Tutorials> basicTutorialList) {
        this.basicTutorialList = basicTutorialList;
    }

    public void setBeginnersTutorialList(List<Tutorials> beginnersTutorialList) {
        this.beginnersTutorialList = beginnersTutorialList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    /**
     * The only declared constructor takes a Parcel, so this class has no no-arg constructor.
     */
    public static class Tutorials implements Parcelable {
        private String supportName;

        private String imageUrl;

        private String categoryId;

        private String serialNumber;

        private String tutorialContent;

        /**
         * Reads the fields in exactly the order writeToParcel writes them; reordering either side
         * alone would put each string into the wrong field. A null written with writeString comes
         * back as null from readString, so null fields survive the round trip.
         */
        public Tutorials(Parcel in) {
            supportName = in.readString();
            imageUrl = in.readString();
            categoryId = in.readString();
            serialNumber = in.readString();
            tutorialContent = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild Tutorials from a Parcel.
         * newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<Tutorials> CREATOR = new Creator<Tutorials>() {
            @Override
            public Tutorials createFromParcel(Parcel in) {
                return new Tutorials(in);
            }

            @Override
            public Tutorials[] newArray(int size) {
                return new Tutorials[size];
            }
        };

        public String getCategoryId() {
            return categoryId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSupportName() {
            return supportName;
        }

        public String getTutorialContent() {
            return tutorialContent;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSupportName(String supportName) {
            this.supportName = supportName;
        }

        public void setTutorialContent(String tutorialContent) {
            this.tutorialContent = tutorialContent;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcelled content holds no special objects such as
            // file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: supportName, imageUrl,
            // categoryId, serialNumber, tutorialContent.
            dest.writeString(supportName);
            dest.writeString(imageUrl);
            dest.writeString(categoryId);
            dest.writeString(serialNumber);
            dest.writeString(tutorialContent);
        }
    }
}
