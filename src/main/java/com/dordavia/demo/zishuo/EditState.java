/*
 * Process-wide singleton that holds the editing state the editor fragments share: music tracks,
 * text nodes, inscription strings, text layout mode and style position, a default-style flag and
 * an enabled flag. Each list setter copies the given elements into a list the singleton already
 * owns, so a list reference obtained from a getter stays valid and sees later changes. reset puts
 * every field back to its starting value without replacing the list objects.
 */
package com.dordavia.demo.zishuo;

import com.vecore.Music;

import java.util.ArrayList;

public class EditState {
    private EditState(){}

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EditState instance = new EditState();

    public static EditState getInstance() {
        return instance;
    }

    //music
    private ArrayList<Music> musicList = new ArrayList<>();
    /**
     * Replaces the contents of the owned list instead of the list itself, so lists previously
     * returned by getMusicList see the new tracks.
     */
    public void setMusicList(ArrayList<Music> musicList){
        // musicList is assigned at construction and never set to null, so this guard never returns
        // early; a null musicList argument still throws in addAll.
        if(this.musicList == null) return;
        this.musicList.clear();
        this.musicList.addAll(musicList);
    }

    /**
     * Returns the live list, not a copy; changes made through it change the shared state.
     */
    public ArrayList<Music> getMusicList() {
        return musicList;
    }

    public void clearMusicList(){
        musicList.clear();
    }


    //text node
    private ArrayList<TextNode> textNodes = new ArrayList<>();
    /**
     * A null nodes argument throws in addAll after the old nodes have already been cleared.
     */
    public void setTextNodes(ArrayList<TextNode> nodes){
        textNodes.clear();
        textNodes.addAll(nodes);
    }

    public ArrayList<TextNode> getTextNodes() {
        return textNodes;
    }

    // 音乐总时长与最后一个文字节点取较大者
    public float getTotalDuration(){
        // Only the last text node's end is read, so the result relies on that node ending latest.
        // Example: tracks of 3.0 and 4.5 sum to 7.5; if the last node ends at 9.0 the result is
        // 9.0. Both lists empty gives 0.
        float musicDuration = 0;
        for(Music m : musicList){
            musicDuration += m.getIntrinsicDuration();
        }
        float lastEnd = 0;
        if(textNodes.size() > 0 ){
            lastEnd = textNodes.get(textNodes.size() - 1).getEnd();
        }

        return musicDuration > lastEnd ? musicDuration : lastEnd;
    }

    /**
     * Public, so the field and getStrings expose the same list.
     */
    public ArrayList<String> strings = new ArrayList<>();

    public ArrayList<String> getStrings() {
        return strings;
    }

    public void setStrings(ArrayList<String> stringArrayList) {
        strings.clear();
        strings.addAll(stringArrayList);
    }


    /**
     * Clears the lists in place and restores mode 1, position 0 and the two flags to their initial
     * values.
     */
    public void reset(){
        musicList.clear();
        strings.clear();
        textNodes.clear();
        mode = 1;
        position = 0;
        needsDefaultStyle = true;
        enabled = false;
    }

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }




    //mode
    private int mode = 1;
    private int position = 0;
    //是否使用默认样式
    private boolean needsDefaultStyle = true;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean needsDefaultStyle() {
        return needsDefaultStyle;
    }

    public void setNeedsDefaultStyle(boolean needsDefaultStyle) {
        this.needsDefaultStyle = needsDefaultStyle;
    }
}
