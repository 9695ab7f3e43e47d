// Stands in for the PDF engine's document (the maker's native core); reading, page edits and saving
// are handed on to Apache PDFBox.
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.cache.CoreCache;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.shared.PDFCoreException;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One open PDF. Page numbers are 1-based. The document is reference counted: open/create give one
 * reference, {@link #retain()} adds one, {@link #release()} drops one and closes the file at zero.
 */
public class PDFDocument {

    /** Told when a save starts (true) and when it ends (false). */
    public interface SaveStateListener {
        void onSaveStateChanged(boolean isSaving);
    }

    /** Told when the modified flag changes. */
    public interface StateListener {
        void onStateChanged(boolean dirty);
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final AtomicInteger refCount = new AtomicInteger(1);
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<SaveStateListener> saveStateListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, PDFPage> pages = new HashMap<>();

    private File file;
    private PDDocument document;
    private PDFRenderer renderer;
    private boolean passwordRequired;
    private boolean modified;
    private boolean editing;
    private int editMode;
    private String newPassword;
    private PDFPageEditor pageEditor;
    private boolean closed;
    private int revision;

    private PDFDocument(File file, PDDocument document) {
        this.file = file;
        setDocument(document);
    }

    /**
     * A file that needs a password opens locked: isPasswordRequired() is true until
     * setPassword() is given the right one.
     */
    public static PDFDocument open(String path) throws PDFCoreException {
        return open(path, null);
    }

    public static PDFDocument open(String path, String password) throws PDFCoreException {
        new PDFModuleMgr().initialize();
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            throw new PDFCoreException("cannot read " + path);
        }
        try {
            return new PDFDocument(file, Loader.loadPDF(file, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            PDFDocument locked = new PDFDocument(file, null);
            locked.passwordRequired = true;
            return locked;
        } catch (IOException e) {
            throw new PDFCoreException("cannot open " + path, e);
        }
    }

    /** An empty document with no file yet. */
    public static PDFDocument create() throws PDFCoreException {
        new PDFModuleMgr().initialize();
        return new PDFDocument(null, new PDDocument());
    }

    private void setDocument(PDDocument document) {
        this.document = document;
        this.renderer = document == null ? null : new PDFRenderer(document);
        pages.clear();
    }

    /** Unlocks a document opened without its password. Returns whether the password was right. */
    public synchronized boolean setPassword(String password) {
        if (!passwordRequired) {
            return document != null;
        }
        if (password == null || file == null) {
            return false;
        }
        try {
            setDocument(Loader.loadPDF(file, password));
            passwordRequired = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    /** The password the next save protects the file with; null or empty removes the protection. */
    public synchronized void setOpenPassword(String password) {
        newPassword = password == null ? "" : password;
        setModified(true);
    }

    public boolean isEncrypted() {
        return passwordRequired || (document != null && document.isEncrypted());
    }

    public boolean isValid() {
        return !closed && document != null;
    }

    public synchronized int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** The page with the given 1-based number, or null when there is none. */
    public synchronized PDFPage getPage(int pageNum) {
        if (document == null || pageNum < 1 || pageNum > document.getNumberOfPages()) {
            return null;
        }
        PDFPage page = pages.get(pageNum);
        if (page == null) {
            page = new PDFPage(this, pageNum);
            pages.put(pageNum, page);
        }
        return page;
    }

    /** The PDFBox page of the 1-based page number (for the engine's other parts). */
    public synchronized PDPage getPDPage(int pageNum) {
        return document.getPage(pageNum - 1);
    }

    /** The PDFBox document (for the engine's other parts); null while locked or after close. */
    public PDDocument getPDDocument() {
        return document;
    }

    PDFRenderer getRenderer() {
        return renderer;
    }

    // ---- page edits -------------------------------------------------------------------------

    public synchronized void addBlankPage(double width, double height) {
        insertBlankPage(getPageCount() + 1, width, height);
    }

    /** Appends a page the size of the image (1 px = 1 pt) with the JPEG or PNG over the whole page. */
    public synchronized boolean addImagePage(String imagePath) {
        try {
            PDImageXObject image = PDImageXObject.createFromFile(imagePath, document);
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
            }
            pagesChanged();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Puts a blank page so that it becomes page number pageNum. */
    public synchronized void insertBlankPage(int pageNum, double width, double height) {
        PDPage page = new PDPage(new PDRectangle((float) width, (float) height));
        int count = getPageCount();
        if (pageNum > count) {
            document.addPage(page);
        } else {
            document.getPages().insertBefore(page, document.getPage(Math.max(pageNum, 1) - 1));
        }
        pagesChanged();
    }

    public synchronized void deletePage(int pageNum) {
        document.removePage(pageNum - 1);
        pagesChanged();
    }

    /** Turns the page clockwise by the degrees given (a multiple of 90). */
    public synchronized void rotatePage(int pageNum, int degrees) {
        PDPage page = getPDPage(pageNum);
        page.setRotation(((page.getRotation() + degrees) % 360 + 360) % 360);
        pagesChanged();
    }

    public synchronized int getPageRotation(int pageNum) {
        return getPDPage(pageNum).getRotation();
    }

    /** Moves page from so that it becomes page number to. */
    public synchronized void movePage(int from, int to) {
        if (from == to) {
            return;
        }
        PDPage page = getPDPage(from);
        document.getPages().remove(from - 1);
        if (to > document.getNumberOfPages()) {
            document.addPage(page);
        } else {
            document.getPages().insertBefore(page, document.getPage(to - 1));
        }
        pagesChanged();
    }

    /**
     * Puts the pages in a new order: sources[i] is the old number of the new page i+1, 0 for a blank
     * page (sized like the page before it); turns[i] turns it clockwise by that many degrees. Old
     * pages not named are removed.
     */
    public synchronized void rearrangePages(int[] sources, int[] turns) {
        List<PDPage> old = new ArrayList<>();
        for (PDPage page : document.getPages()) {
            old.add(page);
        }
        List<PDPage> result = new ArrayList<>();
        PDRectangle size = old.isEmpty() ? PDRectangle.LETTER : old.get(0).getMediaBox();
        for (int i = 0; i < sources.length; i++) {
            PDPage page = sources[i] > 0 ? old.get(sources[i] - 1) : new PDPage(new PDRectangle(size.getWidth(), size.getHeight()));
            size = page.getMediaBox();
            if (turns[i] != 0) {
                page.setRotation(((page.getRotation() + turns[i]) % 360 + 360) % 360);
            }
            result.add(page);
        }
        while (document.getNumberOfPages() > 0) {
            document.removePage(document.getNumberOfPages() - 1);
        }
        for (PDPage page : result) {
            document.addPage(page);
        }
        pagesChanged();
    }

    /** Appends a page with the text, which opens url; a second link line opens url2. */
    public synchronized boolean addCoverPage(String text, int fontSize, String url, String url2) {
        try {
            PDRectangle size = getPageCount() > 0 ? document.getPage(0).getMediaBox() : PDRectangle.LETTER;
            PDPage page = new PDPage(new PDRectangle(size.getWidth(), size.getHeight()));
            document.addPage(page);
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            float width = font.getStringWidth(text) / 1000f * fontSize;
            float x = (size.getWidth() - width) / 2f;
            float y = size.getHeight() / 2f;
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(font, fontSize);
                content.newLineAtOffset(x, y);
                content.showText(text);
                content.endText();
            }
            String[] urls = {url, url2};
            for (int i = 0; i < urls.length; i++) {
                if (urls[i] == null) {
                    continue;
                }
                PDAnnotationLink link = new PDAnnotationLink();
                link.setRectangle(new PDRectangle(x, y - 4 - i * (fontSize + 8), width, fontSize + 8));
                PDActionURI action = new PDActionURI();
                action.setURI(urls[i]);
                link.setAction(action);
                page.getAnnotations().add(link);
            }
            pagesChanged();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Writes the given pages, in the given order, to a new file. */
    public synchronized boolean extractPages(int[] pageNums, String path) {
        try (PDDocument out = new PDDocument()) {
            for (int num : pageNums) {
                out.importPage(getPDPage(num));
            }
            File target = new File(path);
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out.save(target);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private void pagesChanged() {
        pages.clear();
        CoreCache.remove(getCacheId());
        revision++;
        setModified(true);
    }

    /** The prefix of all of this document's images in a cache. */
    public String getCacheId() {
        return "doc" + id + ":";
    }

    /** The prefix of this document's images as its pages are now; it changes with each page edit. */
    public String getCacheKey() {
        return getCacheId() + revision + ":";
    }

    // ---- outline and annotations ----------------------------------------------------------

    /** The outline (contents) in reading order: {title, page number, depth} per entry. */
    public synchronized List<Object[]> getOutline() {
        List<Object[]> items = new ArrayList<>();
        PDDocumentOutline outline = document == null ? null : document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            collectOutline(outline.children(), 0, items);
        }
        return items;
    }

    private void collectOutline(Iterable<PDOutlineItem> children, int depth, List<Object[]> items) {
        for (PDOutlineItem item : children) {
            int page = 0;
            try {
                PDPage target = item.findDestinationPage(document);
                page = target == null ? 0 : document.getPages().indexOf(target) + 1;
            } catch (IOException ignored) {
            }
            items.add(new Object[]{item.getTitle(), page, depth});
            collectOutline(item.children(), depth + 1, items);
        }
    }

    /** Adds an outline entry with the title that opens the 1-based page. */
    public synchronized void addBookmark(String title, int pageNum) {
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            outline = new PDDocumentOutline();
            document.getDocumentCatalog().setDocumentOutline(outline);
        }
        PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(getPDPage(pageNum));
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(destination);
        outline.addLast(item);
        setModified(true);
    }

    /** The annotations of the page (links left out): "Subtype: contents" each. */
    public synchronized List<String> getAnnotationTexts(int pageNum) {
        List<String> texts = new ArrayList<>();
        try {
            for (PDAnnotation annotation : getPDPage(pageNum).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) {
                    String contents = annotation.getContents();
                    texts.add(annotation.getSubtype() + (contents == null ? "" : ": " + contents));
                }
            }
        } catch (IOException ignored) {
        }
        return texts;
    }

    // ---- text -------------------------------------------------------------------------------

    /** The text of one page, in reading order. */
    public synchronized String getPageText(int pageNum) {
        if (document == null) {
            return "";
        }
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(pageNum);
            stripper.setEndPage(pageNum);
            return stripper.getText(document);
        } catch (IOException e) {
            return "";
        }
    }

    /** Every match of the keyword on the page (case ignored), one rect per match, in page points. */
    public synchronized List<RectF> findText(int pageNum, String keyword) {
        if (document == null || keyword == null || keyword.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return new TextFinder(keyword).find(document, pageNum);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    // ---- state ------------------------------------------------------------------------------

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        if (this.modified == modified) {
            return;
        }
        this.modified = modified;
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(modified);
        }
    }

    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void addSaveStateListener(SaveStateListener listener) {
        if (listener != null && !saveStateListeners.contains(listener)) {
            saveStateListeners.add(listener);
        }
    }

    public void removeSaveStateListener(SaveStateListener listener) {
        saveStateListeners.remove(listener);
    }

    /** Edit modes of the editor: 0 none, other values the editing tool in use. */
    public void setEditMode(int mode) {
        this.editMode = mode;
        this.editing = mode != 0;
    }

    public void setEditMode(boolean on) {
        setEditMode(on ? 1 : 0);
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    /** The file's own permissions allow changing it. */
    public boolean isEditable() {
        if (document == null) {
            return false;
        }
        AccessPermission permission = document.getCurrentAccessPermission();
        return permission.canModify() && (file == null || file.canWrite() || !file.exists());
    }

    public boolean canEdit() {
        return isValid() && isEditable();
    }

    public boolean isPrintRestricted() {
        return document != null && !document.getCurrentAccessPermission().canPrint();
    }

    /** Tables can be taken out only where the pages carry text (not scans). */
    public boolean isExcelSupported() {
        int count = Math.min(getPageCount(), 3);
        for (int i = 1; i <= count; i++) {
            if (!getPageText(i).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The object edit in progress on this document; close() ends it. */
    public EditSession getEditSession() {
        return new EditSession();
    }

    public class EditSession {
        /** Ends any open object edit of the document (writes it). */
        public void close() {
            if (pageEditor != null) {
                pageEditor.endAllEdits();
            }
        }
    }

    public PDFPageEditor getPageEditor() {
        if (pageEditor == null) {
            pageEditor = new PDFPageEditor(this);
        }
        return pageEditor;
    }

    // ---- info -------------------------------------------------------------------------------

    private PDDocumentInformation info() {
        return document == null ? null : document.getDocumentInformation();
    }

    /** The title in the file's info, else the file name without extension. */
    public String getTitle() {
        PDDocumentInformation info = info();
        if (info != null && info.getTitle() != null && !info.getTitle().trim().isEmpty()) {
            return info.getTitle();
        }
        String name = getFileName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getAuthor() {
        PDDocumentInformation info = info();
        return info == null || info.getAuthor() == null ? "" : info.getAuthor();
    }

    public String getFileName() {
        return file == null ? "" : file.getName();
    }

    /** Size of the file in bytes. */
    public long getFileSize() {
        return file == null ? 0 : file.length();
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getPath() {
        return getFilePath();
    }

    public File getFile() {
        return file;
    }

    public String getDocumentType() {
        return "pdf";
    }

    // ---- saving -----------------------------------------------------------------------------

    /**
     * Writes the whole document to the file (the caller picks a temp file and moves it). Listeners
     * hear the start and the end of the save.
     */
    public synchronized void writeTo(File target, boolean readOnly) throws IOException {
        writeTo(target);
        if (!readOnly) {
            return;
        }
        try (PDDocument copy = Loader.loadPDF(target)) {
            AccessPermission permission = new AccessPermission();
            permission.setCanModify(false);
            permission.setCanModifyAnnotations(false);
            permission.setCanAssembleDocument(false);
            permission.setCanFillInForm(false);
            StandardProtectionPolicy policy = new StandardProtectionPolicy(
                    java.util.UUID.randomUUID().toString(), "", permission);
            policy.setEncryptionKeyLength(128);
            copy.protect(policy);
            File protectedFile = new File(target.getPath() + ".ro");
            copy.save(protectedFile);
            if (!protectedFile.renameTo(target)) {
                protectedFile.delete();
                throw new IOException("cannot protect " + target);
            }
        }
    }

    public synchronized void writeTo(File target) throws IOException {
        if (document == null) {
            throw new IOException("document is not open");
        }
        for (SaveStateListener listener : saveStateListeners) {
            listener.onSaveStateChanged(true);
        }
        try {
            if (newPassword != null) {
                if (newPassword.isEmpty()) {
                    document.setAllSecurityToBeRemoved(true);
                } else {
                    StandardProtectionPolicy policy =
                            new StandardProtectionPolicy(newPassword, newPassword, new AccessPermission());
                    policy.setEncryptionKeyLength(128);
                    document.protect(policy);
                }
            }
            document.save(target);
        } finally {
            for (SaveStateListener listener : saveStateListeners) {
                listener.onSaveStateChanged(false);
            }
        }
    }

    /** After a save to another path, the document goes on as that file. */
    public synchronized void setFile(File file) {
        this.file = file;
    }

    // ---- life -------------------------------------------------------------------------------

    public PDFDocument retain() {
        refCount.incrementAndGet();
        return this;
    }

    /** Drops one reference; the last one closes the document. */
    public void release() {
        if (refCount.decrementAndGet() <= 0) {
            close();
        }
    }

    /** Closes at once, whatever references are left. */
    public void destroy() {
        refCount.set(0);
        close();
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        pages.clear();
        CoreCache.remove(getCacheId());
        stateListeners.clear();
        saveStateListeners.clear();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
        document = null;
        renderer = null;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Finds a keyword in the text of one page and gives the area of each match. */
    private static final class TextFinder extends PDFTextStripper {
        private final String keyword;
        private final List<org.apache.pdfbox.text.TextPosition> positions = new ArrayList<>();
        private final StringBuilder text = new StringBuilder();

        TextFinder(String keyword) {
            this.keyword = keyword.toLowerCase();
            setSortByPosition(true);
        }

        List<RectF> find(PDDocument document, int pageNum) throws IOException {
            setStartPage(pageNum);
            setEndPage(pageNum);
            getText(document);
            List<RectF> result = new ArrayList<>();
            String lower = text.toString().toLowerCase();
            int from = 0;
            int at;
            while ((at = lower.indexOf(keyword, from)) >= 0) {
                RectF rect = null;
                for (int i = at; i < at + keyword.length(); i++) {
                    org.apache.pdfbox.text.TextPosition p = positions.get(i);
                    if (p == null) {
                        continue;
                    }
                    RectF r = new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
                            p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
                    if (rect == null) {
                        rect = r;
                    } else {
                        rect.union(r);
                    }
                }
                if (rect != null) {
                    result.add(rect);
                }
                from = at + keyword.length();
            }
            return result;
        }

        @Override
        protected void writeString(String string, List<org.apache.pdfbox.text.TextPosition> textPositions) {
            // One position per character of the text kept; ligatures give several characters.
            for (org.apache.pdfbox.text.TextPosition p : textPositions) {
                String unicode = p.getUnicode();
                for (int i = 0; i < unicode.length(); i++) {
                    text.append(unicode.charAt(i));
                    positions.add(p);
                }
            }
        }

        @Override
        protected void writeWordSeparator() {
            text.append(' ');
            positions.add(null);
        }

        @Override
        protected void writeLineSeparator() {
            text.append(' ');
            positions.add(null);
        }
    }
}
