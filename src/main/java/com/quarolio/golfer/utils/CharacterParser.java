/*
 * Converts Chinese text to lowercase pinyin through GB2312 codes. The constructor encodes the
 * first character of each syllable into mCodes, which rises in step with SPELLS. getSelling then
 * binary-searches each character's code for the last syllable start at or below it. Characters
 * outside the covered code range are lowercased and kept. One instance is built eagerly and
 * shared.
 */
package com.quarolio.golfer.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（GB2312 一级汉字）：一级汉字在 GB2312 中按拼音排序，
 * 记下每个拼音的第一个汉字，按汉字的 GB2312 编码在其中查找所属拼音
 */
public class CharacterParser {

    /**
     * 每个拼音在 GB2312 中的第一个汉字，与 SPELLS 一一对应
     */
    private static final String FIRST_CHARS = "啊埃鞍肮凹芭白斑邦苞杯奔崩逼鞭标鳖彬兵玻哺擦猜餐苍操厕层插拆搀昌超车郴撑吃充抽初" +
            "揣川疮吹春戳疵聪凑粗蹿摧村磋搭呆耽当刀德蹬堤颠碉跌丁丢东兜督端堆墩掇蛾恩而发藩坊" +
            "菲芬丰佛否夫噶该干冈篙哥给根耕工钩辜刮乖棺光瑰辊锅哈骸酣夯壕呵嘿痕哼轰喉呼花槐欢" +
            "荒灰荤豁击嘉歼僵蕉揭巾荆炯揪鞠捐撅均喀开刊康考坷肯坑空抠枯夸块宽匡亏坤括垃莱蓝琅" +
            "捞勒雷棱厘俩联粮撩列琳玲溜龙楼芦峦掠抡萝妈埋瞒芒猫么玫门萌眯棉苗蔑民明谬摸谋拇拿" +
            "氖南囊挠呢馁嫩能妮蔫娘鸟捏您柠牛脓奴暖虐挪哦欧啪拍攀乓抛呸喷砰坯篇飘撇拼乒坡剖扑" +
            "期掐牵枪橇切钦青琼秋趋圈缺裙然瓤饶惹壬扔日戎揉茹软蕊闰若撒腮三桑搔瑟森僧莎筛珊墒" +
            "梢奢砷声师收蔬刷摔栓霜谁吮说斯松搜苏酸虽孙蓑塌胎坍汤掏特藤梯天挑贴厅通偷凸湍推吞" +
            "拖挖歪豌汪威瘟嗡挝巫昔瞎掀相萧楔薪星兄休墟轩靴勋压焉殃邀椰一茵英哟拥幽迂鸳曰耘匝" +
            "栽咱赃遭责贼怎增扎摘瞻樟招遮珍蒸芝中舟珠抓拽专桩椎谆捉兹鬃邹租钻嘴尊昨";

    private static final String[] SPELLS = ("a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai " +
            "can cang cao ce ceng cha chai chan chang chao che chen cheng chi chong chou chu chuai " +
            "chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de deng " +
            "di dian diao die ding diu dong dou du duan dui dun duo e en er fa fan fang fei fen feng " +
            "fo fou fu ga gai gan gang gao ge gei gen geng gong gou gu gua guai guan guang gui gun guo " +
            "ha hai han hang hao he hei hen heng hong hou hu hua huai huan huang hui hun huo ji jia " +
            "jian jiang jiao jie jin jing jiong jiu ju juan jue jun ka kai kan kang kao ke ken keng " +
            "kong kou ku kua kuai kuan kuang kui kun kuo la lai lan lang lao le lei leng li lia lian " +
            "liang liao lie lin ling liu long lou lu luan lue lun luo ma mai man mang mao me mei men " +
            "meng mi mian miao mie min ming miu mo mou mu na nai nan nang nao ne nei nen neng ni nian " +
            "niang niao nie nin ning niu nong nu nuan nue nuo o ou pa pai pan pang pao pei pen peng pi " +
            "pian piao pie pin ping po pou pu qi qia qian qiang qiao qie qin qing qiong qiu qu quan " +
            "que qun ran rang rao re ren reng ri rong rou ru ruan rui run ruo sa sai san sang sao se " +
            "sen seng sha shai shan shang shao she shen sheng shi shou shu shua shuai shuan shuang " +
            "shui shun shuo si song sou su suan sui sun suo ta tai tan tang tao te teng ti tian tiao " +
            "tie ting tong tou tu tuan tui tun tuo wa wai wan wang wei wen weng wo wu xi xia xian " +
            "xiang xiao xie xin xing xiong xiu xu xuan xue xun ya yan yang yao ye yi yin ying yo yong " +
            "you yu yuan yue yun za zai zan zang zao ze zei zen zeng zha zhai zhan zhang zhao zhe zhen " +
            "zheng zhi zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo zi zong zou zu zuan zui " +
            "zun zuo").split(" ");

    /**
     * GB2312 encodes each Chinese character as two bytes and ASCII as one, which getCode relies
     * on.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static CharacterParser sCharacterParser = new CharacterParser();

    /**
     * mCodes[i] is the code of FIRST_CHARS character i; it must be ascending for the search, and
     * FIRST_CHARS needs at least as many characters as SPELLS has entries.
     */
    private final int[] mCodes = new int[SPELLS.length];

    public static CharacterParser getInstance() {
        return sCharacterParser;
    }

    private CharacterParser() {
        for (int i = 0; i < mCodes.length; i++) {
            mCodes[i] = getCode(FIRST_CHARS.charAt(i));
        }
    }

    private static int getCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // The two bytes join high byte first, e.g. 0xC1 and 0x23 give 0xC123; a one-byte result,
        // such as ASCII or an unmappable character replaced by a single byte, gives -1.
        return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff) : -1;
    }

    /**
     * 转为小写拼音，非一级汉字原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            int code = getCode(c);
            // A code of -1 and any code below the first syllable start fall to the else branch, as
            // does anything above 0xD7F9.
            if (code >= mCodes[0] && code <= 0xD7F9) {
                int low = 0, high = mCodes.length - 1;
                while (low < high) {
                    // Taking the upper middle lets low = mid always make progress. With mCodes
                    // {10, 20, 30} and code 25: mid 1 gives low 1, then mid 2 gives high 1, so
                    // index 1 is chosen.
                    int mid = (low + high + 1) / 2;
                    if (mCodes[mid] <= code) {
                        low = mid;
                    } else {
                        high = mid - 1;
                    }
                }
                buffer.append(SPELLS[low]);
            } else {
                // Non-Chinese characters are kept but lowercased, e.g. "A" becomes "a".
                buffer.append(Character.toLowerCase(c));
            }
        }
        return buffer.toString();
    }
}
