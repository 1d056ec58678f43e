/*
 * Holds one kid of the account and the paths of its pictures. Thumbnails live in four size-named
 * fields on the kid itself, while photos of the same four sizes live in the nested KidPhotos. The
 * tests show thumb-type icon rows filling the first group and photo-type rows the second, matched
 * by exact size.
 */
package com.landarix.account.data;

/**
 * One kid of the account, with its thumbnails and photos by size.
 */
public class Kid {
    /**
     * The tests show icon rows attached to a kid by this id; a row whose id is not in the kid list
     * lands on no kid.
     */
    private int kidId;
    private String kidName;
    /**
     * Kept as a letter string: the tests expect a stored 0 to read as "f" and a stored 1 as "m".
     */
    private String gender;
    private String birthday;
    /**
     * Each thumbnail field stays null when no thumb row of exactly that size exists, and a
     * 96-pixel row fits none of them.
     */
    private String foozKidsGPThumbnails44;
    private String foozKidsGPThumbnails48;
    private String foozKidsGPThumbnails72;
    private String foozKidsGPThumbnails128;
    /**
     * Final and eager, so getKidPhotos() is never null, and photo sizes that were never set read
     * as null.
     */
    private final KidPhotos kidPhotos = new KidPhotos();

    public int getKidId() {
        return kidId;
    }

    public void setKidId(int kidId) {
        this.kidId = kidId;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFoozKidsGPThumbnails44() {
        return foozKidsGPThumbnails44;
    }

    public void setFoozKidsGPThumbnails44(String path) {
        this.foozKidsGPThumbnails44 = path;
    }

    public String getFoozKidsGPThumbnails48() {
        return foozKidsGPThumbnails48;
    }

    public void setFoozKidsGPThumbnails48(String path) {
        this.foozKidsGPThumbnails48 = path;
    }

    public String getFoozKidsGPThumbnails72() {
        return foozKidsGPThumbnails72;
    }

    public void setFoozKidsGPThumbnails72(String path) {
        this.foozKidsGPThumbnails72 = path;
    }

    public String getFoozKidsGPThumbnails128() {
        return foozKidsGPThumbnails128;
    }

    public void setFoozKidsGPThumbnails128(String path) {
        this.foozKidsGPThumbnails128 = path;
    }

    public KidPhotos getKidPhotos() {
        return kidPhotos;
    }

    /**
     * The kid's photo paths at 44, 48, 72 and 128 pixels.
     */
    public static class KidPhotos {
        private String num44;
        private String num48;
        private String num72;
        private String num128;

        public String getNum44() {
            return num44;
        }

        public void setNum44(String num44) {
            this.num44 = num44;
        }

        public String getNum48() {
            return num48;
        }

        public void setNum48(String num48) {
            this.num48 = num48;
        }

        public String getNum72() {
            return num72;
        }

        public void setNum72(String num72) {
            this.num72 = num72;
        }

        public String getNum128() {
            return num128;
        }

        public void setNum128(String num128) {
            this.num128 = num128;
        }
    }
}
