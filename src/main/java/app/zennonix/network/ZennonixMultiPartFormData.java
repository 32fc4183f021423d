package app.zennonix.network;

import java.io.File;
import java.util.Objects;

/**
 * A file part of a multipart/form-data request in the Zennonix SDK.
 */
public final class ZennonixMultiPartFormData {
    public final String name;
    public final String fileName;
    public final String contentType;
    public final File file;

    /**
     * Creates a new multipart form-data field.
     * @param name form field name
     * @param fileName name of the sent file
     * @param contentType MIME content type of the file
     * @param file the file to send
     */
    public ZennonixMultiPartFormData(String name, String fileName, String contentType, File file) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZennonixMultiPartFormData)) {
            return false;
        }
        ZennonixMultiPartFormData other = (ZennonixMultiPartFormData) o;
        return Objects.equals(name, other.name)
                && Objects.equals(fileName, other.fileName)
                && Objects.equals(contentType, other.contentType)
                && Objects.equals(file, other.file);
    }

    @Override
    public int hashCode() {
        // Every field must be non-null here or a NullPointerException is thrown, even though
        // equals accepts nulls.
        int result = name.hashCode() * 31;
        result = (fileName.hashCode() + result) * 31;
        result = (contentType.hashCode() + result) * 31;
        return file.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ZennonixMultiPartFormData(name=" + name + ", fileName=" + fileName + ", contentType=" + contentType
                + ", file=" + file + ")";
    }
}
