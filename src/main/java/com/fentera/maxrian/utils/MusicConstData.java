/*
 * Static table of pet voice clips. For each category it holds an array of raw sound resource ids
 * and a parallel array of caption strings of the same length, so one index picks a clip and its
 * caption together. Callers can draw an index with getRandomIndex and pass it to getSoundResId and
 * getDescription for the same category.
 */
package com.fentera.maxrian.utils;

import com.fentera.maxrian.R;

import java.util.Random;

public class MusicConstData {

	/**
	 * Category keys used by every lookup below; each constant maps to one sound array and one
	 * description array.
	 */
	public static enum musicCategory{
		BORN, WELCOM, HUNGER, SUPERVISE,UPGRADE,FEED,FEEDDING,LEISURE,DRESS
	}
	/**
	 * Selects the category's sound array and returns the resource id at index; an index outside 0
	 * to length-1 throws ArrayIndexOutOfBoundsException, and a null category throws
	 * NullPointerException at the switch.
	 */
	public static int getSoundResId(musicCategory category,int index) {
		// Stays 0 only through the default branch, which no current constant reaches.
		int resId = 0;
		switch (category) {
		case BORN:
			resId = bornSounds[index];
			break;
		case WELCOM:
			resId = welcomeSounds[index];
			break;
		case HUNGER:
			resId = hungerSounds[index];
			break;
		case SUPERVISE:
			resId = superviseSounds[index];
			break;
		case UPGRADE:
			resId = upgradeSounds[index];
			break;
		case FEED:
			resId = feedSounds[index];
			break;
		case FEEDDING:
			resId = feedingSounds[index];
			break;
		case LEISURE:
			resId = leisureSounds[index];
			break;
		case DRESS:
			resId = dressSounds[index];
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Returns the length of the category's sound array, for example 9 for LEISURE; the starting
	 * value of 1 is returned only through the default branch.
	 */
	public static int getSoundCount(musicCategory category) {
		int count = 1;
		switch (category) {
		case BORN:
			count = bornSounds.length;
			break;
		case WELCOM:
			count = welcomeSounds.length;
			break;
		case HUNGER:
			count = hungerSounds.length;
			break;
		case SUPERVISE:
			count = superviseSounds.length;
			break;
		case UPGRADE:
			count = upgradeSounds.length;
			break;
		case FEED:
			count = feedSounds.length;
			break;
		case FEEDDING:
			count = feedingSounds.length;
			break;
		case LEISURE:
			count = leisureSounds.length;
			break;
		case DRESS:
			count = dressSounds.length;
			break;
		default:
			break;
		}
		return count;
	}
	
	
	/**
	 * Same dispatch as getSoundResId but over the description arrays; because each description
	 * array matches its sound array in length, any index valid for one is valid for the other.
	 */
	public static String getDescription(musicCategory category,int index) {
		String description = "";
		switch (category) {
		case BORN:
			description = bornDescriptions[index];
			break;
		case WELCOM:
			description = welcomeDescriptions[index];
			break;
		case HUNGER:
			description = hungerDescriptions[index];
			break;
		case SUPERVISE:
			description = superviseDescriptions[index];
			break;
		case UPGRADE:
			description = upgradeDescriptions[index];
			break;
		case FEED:
			description = feedDescriptions[index];
			break;
		case FEEDDING:
			description = feedingDescriptions[index];
			break;
		case LEISURE:
			description = leisureDescriptions[index];
			break;
		case DRESS:
			description = dressDescriptions[index];
			break;
		default:
			break;
		}
		return description;
	}
	
	/**
	 * Draws uniformly from 0 to count-1 with a new Random on each call, for example 0 to 7 for
	 * SUPERVISE with its 8 clips.
	 */
	public static int getRandomIndex(musicCategory category){
		int len = MusicConstData.getSoundCount(category);
		Random random=new Random();
		return random.nextInt(len);
	}
	
	/**
	 * Resource ids come from the generated R class; array order defines the index shared with the
	 * matching description array.
	 */
	public static final int[] bornSounds = { R.raw.born_one, R.raw.born_two, R.raw.born_three, R.raw.born_four };

	public static final int[] welcomeSounds = { R.raw.welcome_one, R.raw.welcome_two, R.raw.welcom_three,
			R.raw.welcom_four, R.raw.welcom_five };

	public static final int[] hungerSounds = { R.raw.hunger_one, R.raw.hunger_two, R.raw.hunger_three, R.raw.hunger_four,
			R.raw.hunger_five };

	public static final int[] superviseSounds = { R.raw.supervise_train_one, R.raw.supervise_train_two,
			R.raw.supervise_train_three, R.raw.supervise_train_four, R.raw.supervise_train_five,
			R.raw.supervise_train_six, R.raw.supervise_train_seven, R.raw.supervise_train_eight };

	public static final int[] upgradeSounds = { R.raw.upgrade_one, R.raw.upgrade_two, R.raw.upgrade_three,
			R.raw.upgrade_four, R.raw.upgrade_five };

	public static final int[] feedSounds = { R.raw.feed_one, R.raw.feed_two, R.raw.feed_three, R.raw.feed_four };

	public static final int[] feedingSounds = { R.raw.feedding_one, R.raw.feedding_two, R.raw.feedding_three,
			R.raw.feedding_four, R.raw.feedding_five, R.raw.feedding_six, R.raw.feedding_seven, R.raw.feedding_eight };

	/**
	 * Nine entries, paired by position with the nine leisureDescriptions.
	 */
	public static final int[] leisureSounds = { R.raw.leisure_one, R.raw.leisure_two, R.raw.leisure_three,
			R.raw.leisure_four, R.raw.leisure_six, R.raw.leisure_seven, R.raw.leisure_eight, R.raw.leisure_nine,
			R.raw.leisure_ten };

	public static final int[] dressSounds = { R.raw.dress_one, R.raw.dress_two, R.raw.dress_three, R.raw.dress_four };

	/**
	 * Caption text shown with the clip at the same index of bornSounds; each later description
	 * array pairs the same way with its sound array.
	 */
	public static final String[] bornDescriptions = { "诶？你就是YOYO的主人嘛？", "嗯……？主人你在叫我？困，刚睡醒……", "每一只鹦鹉都有它的名字，我叫YOYO，主人你呢？",
			"如果有需要YOYO的地方，请让YOYO助你一臂之力！" };

	public static final String[] welcomeDescriptions = { "今天天气不错哟。", "今天要加倍努力呀~", "主人，欢迎回来！", "主人心情不错嘛！","主人也想念YOYO了嘛？" };

	public static final String[] hungerDescriptions = { "啊，主人，有看到YOYO的食物嘛？好饿……", "定时喂YOYO吃饭是身为主人你的职责哟", "饿得……没力气了，不吃点东西完全动不了……",
			"哈哈哈主人今天心情不错？那快给YOYO买吃的呀~","主人是要喂YOYO吃东西了嘛？" };

	public static final String[] superviseDescriptions = { "YOYO今天也有在好好努力哟，主人呢？", "今天督促主人学习的重任就交给我吧！",
			"日常训练绝对不可以松懈，但是YOYO会陪着主人一起哟~", "训练必须要认真对待，可不能开小差哟☺", "只有全方位的脑力训练才能让大脑得到最充分的锻炼。", "主人，训练时间很紧哟，请不要做一些无关的事。",
			"主人看起来无所事事呢~要不要来训练一下？", "作为大脑实力强劲的主人，跟我来场一对一的对决怎么样？" };

	public static final String[] upgradeDescriptions = { "Level~~~~UP! 哈哈！", "YOYO立志要成为宠物界的第一！", "YOYO升级啦，又学会了好多新知识呢。",
			"YOYO是不是变得更厉害了？其实就是更厉害啦！", "变得更强大的YOYO将更好地陪伴和帮助主人。" };

	public static final String[] feedDescriptions = { "YOYO最近在减肥哟，今天只能吃这么多了~", "撑……真的吃不下了……", "吃饱了！超级满足！", "主人快点停止喂食，YOYO的嘴巴都塞满了。" };

	public static final String[] feedingDescriptions = { "才喂了几口呢~YOYO还吃得下！", "恩~~~", "饭要一口一口吃，不然会变成胖鸟。", "好吃好吃真好吃，今天的食物比平时的还要美味呢！",
			"今天的食物好像很特别……怎么特别……再给YOYO尝一口就告诉主人！", "摸摸肚子，感觉还可以再来一口呢~", "这么点食物真是不够吃啊……", "主人再喂一口嘛，YOYO保证只再吃一口就好" };

	public static final String[] leisureDescriptions = { "YOYO正在给主人加油鼓劲哟~", "不要乱摸人家的头啦！", "给你施加智慧的魔法哟~", "今天有什么有趣的事情可以和YOYO分享嘛~",
			"我对主人一见钟情哟~", "有什么需要YOYO帮忙解答的嘛？", "主人越来越出色呢！YOYO真替主人开心！", "主人最好了！", "最近训练成果很不错哟，主人你很厉害嘛~" };

	public static final String[] dressDescriptions = { "YOYO看中了一件新家具，主人愿意送给我嘛？", "YOYO终于有新造型啦！开心~", "换装之后变得更可爱了？哼~现在才发现~",
			"这件家具YOYO实在太喜欢啦！谢谢主人！" };
}
