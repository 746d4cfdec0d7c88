package me.galrivel.abyty.viewutils.control.pingyin;

import android.icu.text.Transliterator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 汉字转拼音，用于城市、国家名按拼音排序和按拼音搜索。
 * <p>
 * The readings come from the platform's Han-Latin transliteration (android.icu). Place names
 * whose usual reading differs from a character's most common one (长沙, 厦门 ...) are taken
 * from the small table below first. Letters and digits pass through in lower case.
 */
public class CharacterParser {

    /**
     * 多音字地名：按地名读音
     */
    private static final Map<String, String> POLYPHONE_WORDS = new LinkedHashMap<>();

    static {
        POLYPHONE_WORDS.put("长", " chang ");
        POLYPHONE_WORDS.put("厦门", " xia men ");
        POLYPHONE_WORDS.put("蚌埠", " beng bu ");
        POLYPHONE_WORDS.put("六安", " lu an ");
        POLYPHONE_WORDS.put("西藏", " xi zang ");
        POLYPHONE_WORDS.put("番禺", " pan yu ");
        POLYPHONE_WORDS.put("重庆", " chong qing ");
    }

    private static Transliterator transliterator;

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /**
     * 拼音音节，以空格分开
     */
    private String[] getSyllables(String chs) {
        if (chs == null) {
            return new String[0];
        }
        String text = chs;
        for (Map.Entry<String, String> entry : POLYPHONE_WORDS.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        String latin = getTransliterator().transliterate(text).trim();
        return latin.isEmpty() ? new String[0] : latin.split("\\s+");
    }

    /**
     * 全拼，如 "长沙" 得到 "changsha"
     */
    public String getSellingWithPolyphone(String chs) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : getSyllables(chs)) {
            sb.append(syllable);
        }
        return sb.toString();
    }

    /**
     * 拼音首字母，如 "长沙" 得到 "cs"
     */
    public String getSimpleSellingPolyphone(String chs) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : getSyllables(chs)) {
            sb.append(syllable.charAt(0));
        }
        return sb.toString();
    }
}
