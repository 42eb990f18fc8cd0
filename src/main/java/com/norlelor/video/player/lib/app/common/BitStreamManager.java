/*
 * Filters, orders and picks the BitStream entries a player can switch between, using audio type,
 * codec, dynamic range type and definition. One shared instance comes from getInstance, and its
 * methods keep no state between calls. Results depend on the arguments, the static weights, and
 * the support_h265 and support_dolbyvision flags read from the SDK config provider.
 * selectBitStreamForHdr reduces each bucket of streams to one candidate with
 * findClosestDefinition, then ranks the candidates through scoreBitStreams and ScoreComparator.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.PlayerLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * In order to select which BitStream should be played.
 *
 */
public class BitStreamManager {

	
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static BitStreamManager instance;
	private final String tag = "Player/App/BitStreamManager";
	
	private BitStreamManager() {};
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized  BitStreamManager getInstance() {
		if (null == instance) {
			instance = new BitStreamManager();
		}
		return instance;
	}
	
	/**
	 * Removes the Dolby audio streams when the config's audio type is 0.
	 */
	public List<BitStream> filterAudioType(List<BitStream> bitStreams, PlayerConfig2 config) {
		// When the config's audio type is anything but 0, the caller gets back the very list it
		// passed in; with 0, a new list holds every stream whose audio type is not 1, in input
		// order.
		List<BitStream> filteredList = new ArrayList<BitStream>();;
		if (config.getAudioType() == 0) {
			for(BitStream bitStream : bitStreams) {
				if (bitStream.getAudioType() != 1) {
					filteredList.add(bitStream);
				}
			}
			bitStreams = filteredList;
		} 
		return bitStreams;
		
	}
	
	/**
	 * Keeps the streams of the preferred codec and falls back to the other codec only for
	 * combinations the preferred one lacks. Example with support_h265 on, all streams sharing
	 * audio and dynamic range type: codec-0 streams at definitions 4 and 5 plus a codec-1 stream
	 * at 4 give [codec-1@4, codec-0@5].
	 */
	public List<BitStream> filterByCodec(List<BitStream> bitStreams, PlayerConfig2 config) {
	    List<BitStream> temp = new ArrayList<BitStream>();
	    List<BitStream> h264 = new ArrayList<BitStream>();
	    List<BitStream> h265 = new ArrayList<BitStream>();
	    IConfigProvider playerSettings = PlayerSdkManager.getInstance().getConfigProvider();
	    // A missing config provider counts as no H.265 support.
	    boolean supportH265 = playerSettings != null ? playerSettings.getBoolean("support_h265") : false; 
        // First pass splits streams by codec, treating every codec type other than 0 as H.265, and
        // seeds the result with the preferred codec in input order.
        for (BitStream bitStream : bitStreams) {
            if (bitStream.getCodecType() == 0) {
                h264.add(bitStream);
                if (!supportH265) {
                    temp.add(bitStream);
                }
            } else {
                h265.add(bitStream);
                if (supportH265) {
                    temp.add(bitStream);
                }
            }
        }
        // Second pass appends fallback streams after all preferred ones; a twin must match
        // definition, audio type and dynamic range type, and codec is ignored.
        if (supportH265) {
            if (!ListUtils.isEmpty(h264)) {
                for(BitStream bitStream : h264) {
                    boolean exist = false;
                    if (!ListUtils.isEmpty(h265)) {
                        for(BitStream tmp : h265) {
                            if (bitStream.getDefinition() == tmp.getDefinition()
                                    && bitStream.getAudioType() == tmp.getAudioType()
                                    && bitStream.getDynamicRangeType() == tmp.getDynamicRangeType()) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            temp.add(bitStream);
                        }
                    } else {
                        // No codec-1 streams exist, so every codec-0 stream is kept.
                        temp.add(bitStream);
                    }
                }
            }   
        } else {
            if (!ListUtils.isEmpty(h265)) {
                for(BitStream bitStream : h265) {
                    boolean exist = false;
                    if (!ListUtils.isEmpty(h264)) {
                        for(BitStream tmp : h264) {
                            if (bitStream.getDefinition() == tmp.getDefinition()
                                    && bitStream.getAudioType() == tmp.getAudioType()
                                    && bitStream.getDynamicRangeType() == tmp.getDynamicRangeType()) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                        	temp.add(bitStream);
                        }
                    } else {
                    	// No codec-0 streams exist, so every other-codec stream is kept.
                    	temp.add(bitStream);
                    }
                }
            }
        }
        
        return temp;
	}
	
	
	/**
	 * order by dynamic range.
	 */

	public List<BitStream> orderByDynamicRange(List<BitStream> bitstreams, PlayerConfig2 config) {
		List<BitStream> orderedList = new ArrayList<BitStream>();
		if (!ListUtils.isEmpty(bitstreams)) {
			List<BitStream> streamHDR10 = new ArrayList<BitStream>();
			List<BitStream> streamHDR10DolbyAudio = new ArrayList<BitStream>();
			List<BitStream> streamHLG = new ArrayList<BitStream>();
			List<BitStream> steramSdr = new ArrayList<BitStream>();
			for(BitStream bitstream : bitstreams) {
				// Unknown dynamic range values are logged and left out of the result.
				switch(bitstream.getDynamicRangeType()) {
				case 2:
					streamHDR10.add(bitstream);
					break;
				case 0:
					streamHDR10DolbyAudio.add(bitstream);
					break;
				case 1:
					steramSdr.add(bitstream);
					break;
				case 3:
					streamHLG.add(bitstream);
					break;
				default:
					PlayerLog.logError(tag, " BitStream DynamicRengeType is Wrong!");
				}
			}
			orderedList.addAll(steramSdr);
			for(BitStream bitStream : streamHDR10) {
				boolean exist = false;
				// Compares only definition and audio type, so streams that differ in codec or
				// other fields still count as duplicates.
				for(BitStream tempStream : orderedList) {
					if (bitStream.getDefinition() == tempStream.getDefinition()
							&& bitStream.getAudioType() == tempStream.getAudioType()) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					orderedList.add(bitStream);
				}
			}

			// Checks everything added so far, so a type 3 stream is also dropped when a kept type
			// 2 stream has its definition and audio type.
			for(BitStream bitStream : streamHLG) {
				boolean exist = false;
				for(BitStream tempStream : orderedList) {
					if (bitStream.getDefinition() == tempStream.getDefinition()
							&& bitStream.getAudioType() == tempStream.getAudioType()) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					orderedList.add(bitStream);
				}
			}
			orderedList.addAll(streamHDR10DolbyAudio);
		}
		return orderedList;
	}
	/**
	 * Returns a stream with the original's definition at once; otherwise returns the one with the
	 * smallest absolute difference, and the earliest entry wins ties because of the strict
	 * less-than. Example: original definition 4 with list [2, 6, 5] gives 5, and with [2, 6] gives
	 * 2. An empty list yields null.
	 */
	private BitStream findClosestDefinition(BitStream originalBitStream, List<BitStream> bitStreams) {
		BitStream closetStream = null;
		int closetDistance = Integer.MAX_VALUE;
		if (!ListUtils.isEmpty(bitStreams)) {
			for(BitStream bitStream : bitStreams) {
				if (bitStream.getDefinition() == originalBitStream.getDefinition()) {
					closetStream = bitStream;
					break;
				}
				
				int distance = Math.abs(bitStream.getDefinition() - originalBitStream.getDefinition());
				if (distance < closetDistance) {
					closetStream = bitStream;
					closetDistance = distance;
				}
			}
		}
		return closetStream;
	}

	/**
	 * Weights 4/2/1 make dynamic range outrank audio match plus definition match (4 vs 2+1). A tie
	 * at equal totals keeps list order, because Collections.sort is stable. Null entries are
	 * skipped.
	 */
	private List<ScoredBitStream> scoreBitStreams(List<BitStream> bitStreams,BitStream originalBitStream, boolean isOn) {

		List<ScoredBitStream> scoredBitStreams = new ArrayList<ScoredBitStream>();

		for (BitStream bs : bitStreams) {
			if (bs != null) {
				int score = 0;
				
				// When isOn is set, dynamic range types 1 and 3 earn the weight; otherwise only
				// type 2 does. Example with isOn off: a type 2 candidate matching audio but not
				// definition scores 4 + 2 = 6, ahead of a type 1 candidate matching both at 2 + 1
				// = 3.
				if (isOn) {
					if (bs.getDynamicRangeType() == 1
							|| bs.getDynamicRangeType() == 3) {score = score +dynamicRangeWeight;}
				} else {
					if (bs.getDynamicRangeType() == 2) {score = score +dynamicRangeWeight;}
				}
				if (bs.getAudioType() == originalBitStream.getAudioType()) {score = score +audioTypeWeight;}
				if (bs.getDefinition() == originalBitStream.getDefinition()) {score = score +definitionWeight;}
				
				ScoredBitStream streamSocre = new ScoredBitStream(bs, score);
				scoredBitStreams.add(streamSocre);
			}

		}

		return scoredBitStreams;
	}

	/**
	 * Selects the most suitable bitStream among the HDR streams (or the SDR streams),
	 * preferring the original definition and audio type.
	 */
	public BitStream selectBitStreamForHdr(
			BitStream originalBitStream,
			List<BitStream> sourceBitStreams, boolean isCurrentHdr, PlayerConfig2 config) {
		// Works in three steps: bucket the source streams by dynamic range and audio type, take
		// the closest-definition stream from each non-empty bucket, then return the
		// highest-scoring of those. Returns null when every bucket is empty.
		PlayerLog.logDebug(tag, "toggleHDR getMostSuitableBitStreamSwitchHDR=" + isCurrentHdr);
		
		List<BitStream> streamSdrCommonAudio = new ArrayList<BitStream>();
		List<BitStream> streamSdrDolbyAudio = new ArrayList<BitStream>(); 
		List<BitStream> streamHDR10 = new ArrayList<BitStream>();
		List<BitStream> streamHDR10DolbyAudio = new ArrayList<BitStream>();
		
		List<BitStream> streamHLG = new ArrayList<BitStream>();
		List<BitStream> streamHLGDolbyAudio = new ArrayList<BitStream>(); 
		List<BitStream> streamDolbyVision = new ArrayList<BitStream>();
		List<BitStream> streamDolbyVisionDolbyAudio= new ArrayList<BitStream>();
		
		IConfigProvider playerSettings = PlayerSdkManager.getInstance().getConfigProvider();
	    // Passed to scoreBitStreams as isOn, so it decides which dynamic range types earn the
	    // dynamic range weight.
	    boolean supportDolbyVision = playerSettings != null ? playerSettings.getBoolean("support_dolbyvision") : false; 
		// Streams with benefit type 1 are never candidates, and audio types other than 0 and 1
		// fall into no bucket. With isCurrentHdr set, only dynamic range types 1, 2 and 3 are
		// bucketed; without it, only type 0.
		for(BitStream bitStream : sourceBitStreams) {
			if (bitStream.getBenefitType() == 1) {
				continue;
			}
			if (isCurrentHdr) {
				if (bitStream.getDynamicRangeType() == 2) {
					if (bitStream.getAudioType() == 1) {
						streamHDR10DolbyAudio.add(bitStream);
					} 
					if (bitStream.getAudioType() == 0){
						streamHDR10.add(bitStream);
					}
				} 
				if(bitStream.getDynamicRangeType() == 1) {
					if (bitStream.getAudioType() == 1) {
						streamHLGDolbyAudio.add(bitStream);
					} 
					if (bitStream.getAudioType() == 0){
						streamHLG.add(bitStream);
					}
				}
				if (bitStream.getDynamicRangeType() == 3) {
					if (bitStream.getAudioType() == 1) {
						streamDolbyVisionDolbyAudio.add(bitStream);
					} 
					if (bitStream.getAudioType() == 0){
						streamDolbyVision.add(bitStream);
					}
				}
			} else {
				if (bitStream.getDynamicRangeType() == 0) {
					if (bitStream.getAudioType() == 1) {
						streamSdrDolbyAudio.add(bitStream);
					} 
					if (bitStream.getAudioType() == 0){
						streamSdrCommonAudio.add(bitStream);
					}
				}

			}
		}
		
		List<BitStream> candicates = new ArrayList<BitStream>();

		// Every candidate here has dynamic range type 0, which earns no range weight in either
		// scoring mode, so audio (2) and definition (1) decide. At equal scores the common-audio
		// candidate wins because it is added first.
		if (!isCurrentHdr) {
			BitStream closetBitStreamSdrCommonAudio = findClosestDefinition(originalBitStream,streamSdrCommonAudio);
			BitStream closetBitStreamSdrDolbyAudio = findClosestDefinition(originalBitStream,streamSdrDolbyAudio);
			if (closetBitStreamSdrCommonAudio != null) {
				candicates.add(closetBitStreamSdrCommonAudio);
			}
			
			if (closetBitStreamSdrDolbyAudio != null) {
	            candicates.add(closetBitStreamSdrDolbyAudio);
	        }
		} else {

			BitStream closetBitStreamHDR10 = findClosestDefinition(originalBitStream,streamHDR10);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamHDR10 ="+ closetBitStreamHDR10);
			BitStream closetBitStreamHDR10DolbyAudio = findClosestDefinition(originalBitStream,streamHDR10DolbyAudio);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamHDR10DolbyAudio ="+ closetBitStreamHDR10DolbyAudio);
			
			BitStream closetBitStreamDolbyVisionMaster = findClosestDefinition(originalBitStream,streamHLG);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamDolbyVisionMaster ="+ closetBitStreamDolbyVisionMaster);
			
			BitStream closetBitStreamDolbyVisionMasterDolbyAudio = findClosestDefinition(originalBitStream,streamHLGDolbyAudio);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamDolbyVisionMasterDolbyAudio ="+ closetBitStreamDolbyVisionMasterDolbyAudio);
			
			BitStream closetBitStreamDolbyVision = findClosestDefinition(originalBitStream,streamDolbyVision);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamDolbyVision ="+ closetBitStreamDolbyVision);
			
			BitStream closetBitStreamDolbyVisionDolbyAudio = findClosestDefinition(originalBitStream,streamDolbyVisionDolbyAudio);
			PlayerLog.logDebug(tag,"toggleHDR() closetBitStreamDolbyVisionDolbyAudio ="+ closetBitStreamDolbyVisionDolbyAudio);
			
			
			// Candidate order settles ties under the stable sort: type 2 comes before type 1,
			// which comes before type 3, and within each type audio 0 comes before audio 1.
			if (closetBitStreamHDR10 != null) {
				candicates.add(closetBitStreamHDR10);
			}
			
			if (closetBitStreamHDR10DolbyAudio != null) {
			    candicates.add(closetBitStreamHDR10DolbyAudio);
			}

			if (closetBitStreamDolbyVisionMaster != null) {
				candicates.add(closetBitStreamDolbyVisionMaster);
			}
			
			if (closetBitStreamDolbyVisionMasterDolbyAudio != null) {
				candicates.add(closetBitStreamDolbyVisionMasterDolbyAudio);
			}

			if (closetBitStreamDolbyVision != null) {
				candicates.add(closetBitStreamDolbyVision);
			}
			
			if (closetBitStreamDolbyVisionDolbyAudio != null) {
				candicates.add(closetBitStreamDolbyVisionDolbyAudio);
			}
			
		}
		
		List<ScoredBitStream> scoredBitStreams = scoreBitStreams(candicates,originalBitStream, supportDolbyVision);
		// Example with support_dolbyvision off and the original at definition 4 with audio 0: a
		// type 2 candidate at definition 3 with audio 0 scores 6, while a type 3 candidate at
		// definition 4 with audio 0 scores 3. The type 2 stream is returned.
		Collections.sort(scoredBitStreams, new ScoreComparator());

		BitStream mostsuitableBitStream = scoredBitStreams.isEmpty() ? null: scoredBitStreams.get(0).stream;
		PlayerLog.logDebug(tag, "toggleHDR() end after "+mostsuitableBitStream);

		return mostsuitableBitStream;
		
	}
	/**
	 * Static and shared by every scoring call; because 4 exceeds 2 + 1, a dynamic range match
	 * outweighs audio and definition matches together.
	 */
	private static int dynamicRangeWeight = 4;
	private static int audioTypeWeight = 2;
	private static int definitionWeight = 1;
	/**
	 * Pairs a candidate with its score so that sorting compares stored values and does not
	 * rescore.
	 */
	private static class ScoredBitStream {
		BitStream stream;
		int score;

		public ScoredBitStream(BitStream stream, int score) {
			this.stream = stream;
			this.score = score;
		}

		@Override
		public String toString() {
			// Appends the score straight after the stream text with no separator.
			return stream.toString() + score;
		}
	}
	
	// Sorts by descending score.
	private static class ScoreComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByScore((ScoredBitStream) o1, (ScoredBitStream) o2);
		}

		/**
		 * Equal scores return 0, so Collections.sort leaves tied candidates in their insertion
		 * order.
		 */
		public int compareByScore(ScoredBitStream s1, ScoredBitStream s2) {
			return (s1.score < s2.score) ? 1 : (s1.score == s2.score ? 0 : -1);
		}
	}
	

}
