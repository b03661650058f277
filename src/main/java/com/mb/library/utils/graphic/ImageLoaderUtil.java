/*
 * Replaces the host list held by the image loader's downloader, reaching fields by name through
 * reflection. Each overload reads ImageLoader's configuration field, then that object's downloader
 * field. Only when the downloader is an AuthImageDownloader does it pass the hosts as a
 * LinkedHashSet. The overloads differ in whether the loader is the shared getInstance one or one
 * passed in, and whether the hosts are three built-in names or supplied by the caller.
 */
package com.mb.library.utils.graphic;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.AuthImageDownloader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public class ImageLoaderUtil {
    /**
     * 重置imageloader验证域名列表
     */
    public static void reSetImageHostname(){
    	// Any failure is caught below and only printed, leaving the downloader's old list in
    	// place. This covers a renamed library field, and also a null configuration, which makes
    	// getClass throw.
    	try {
			//修改imageloader的验证域名列表
			ArrayList<String> imageloaderHostnames = new ArrayList<String>();
			
			imageloaderHostnames.add("shop.example");
			imageloaderHostnames.add("shop-org.example");
			imageloaderHostnames.add("shop-net.example");

			if(imageloaderHostnames != null){
				String[] arr = imageloaderHostnames.toArray(new String[imageloaderHostnames.size()]);
				Field fieldCfg = ImageLoader.class.getDeclaredField("configuration");
				fieldCfg.setAccessible(true);
				ImageLoader mImgLoader = ImageLoader.getInstance();
				Object valCfg = fieldCfg.get(mImgLoader);
				// The field is looked up on the runtime class of the configuration object, and
				// getDeclaredField does not search superclasses.
				Field fieldDownloader = valCfg.getClass().getDeclaredField("downloader");
				fieldDownloader.setAccessible(true);
				Object valDownloader = fieldDownloader.get(valCfg);
				// Any other downloader type is left untouched, and the call ends silently.
				if(valDownloader instanceof AuthImageDownloader){
					AuthImageDownloader aDownloader = (AuthImageDownloader)valDownloader;
					// LinkedHashSet drops duplicate hosts while keeping the given order.
					LinkedHashSet<String> hashSet = new LinkedHashSet<String>(Arrays.asList(arr));
					aDownloader.setVerifierList(hashSet);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * Same steps as the no-argument version, but run on the given loader, so a loader other than
     * the shared instance can be updated.
     */
    public static void reSetImageHostname(ImageLoader mImgLoader){
    	try {
			//修改imageloader的验证域名列表
			ArrayList<String> imageloaderHostnames = new ArrayList<String>();
			
			imageloaderHostnames.add("shop.example");
			imageloaderHostnames.add("shop-org.example");
			imageloaderHostnames.add("shop-net.example");

			if(imageloaderHostnames != null){
				String[] arr = imageloaderHostnames.toArray(new String[imageloaderHostnames.size()]);
				Field fieldCfg = ImageLoader.class.getDeclaredField("configuration");
				fieldCfg.setAccessible(true);
				// A null loader makes this get throw, and the generic catch below absorbs it.
				Object valCfg = fieldCfg.get(mImgLoader);
				
				Field fieldDownloader = valCfg.getClass().getDeclaredField("downloader");
				fieldDownloader.setAccessible(true);
				Object valDownloader = fieldDownloader.get(valCfg);				
				
				if(valDownloader instanceof AuthImageDownloader){
					AuthImageDownloader aDownloader = (AuthImageDownloader)valDownloader;
					LinkedHashSet<String> hashSet = new LinkedHashSet<String>(Arrays.asList(arr));
					aDownloader.setVerifierList(hashSet);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
    }
    
    /**
     * Applies caller-supplied hosts to the shared instance. A null list does nothing, and an empty
     * list installs an empty set.
     */
    public static void reSetImageHostname(ArrayList<String> imageloaderHostnames){

			if(imageloaderHostnames != null){
				try {
					String[] arr = imageloaderHostnames.toArray(new String[imageloaderHostnames.size()]);
					Field fieldCfg = ImageLoader.class.getDeclaredField("configuration");
					fieldCfg.setAccessible(true);
					ImageLoader mImgLoader = ImageLoader.getInstance();
					Object valCfg = fieldCfg.get(mImgLoader);
					Field fieldDownloader = valCfg.getClass().getDeclaredField("downloader");
					fieldDownloader.setAccessible(true);
					Object valDownloader = fieldDownloader.get(valCfg);
					if(valDownloader instanceof AuthImageDownloader){
						AuthImageDownloader aDownloader = (AuthImageDownloader)valDownloader;
						LinkedHashSet<String> hashSet = new LinkedHashSet<String>(Arrays.asList(arr));
						aDownloader.setVerifierList(hashSet);
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}
		}
    
    /**
     * Combines both choices: caller-supplied hosts on a given loader. The reflection steps are
     * repeated in all four overloads, so a change to them must be made in each.
     */
    public static void reSetImageHostname(ImageLoader mImgLoader, ArrayList<String> imageloaderHostnames){

		if(imageloaderHostnames != null){
			try {
				String[] arr = imageloaderHostnames.toArray(new String[imageloaderHostnames.size()]);
				Field fieldCfg = ImageLoader.class.getDeclaredField("configuration");
				fieldCfg.setAccessible(true);
				Object valCfg = fieldCfg.get(mImgLoader);
				Field fieldDownloader = valCfg.getClass().getDeclaredField("downloader");
				fieldDownloader.setAccessible(true);
				Object valDownloader = fieldDownloader.get(valCfg);
				if(valDownloader instanceof AuthImageDownloader){
					AuthImageDownloader aDownloader = (AuthImageDownloader)valDownloader;
					LinkedHashSet<String> hashSet = new LinkedHashSet<String>(Arrays.asList(arr));
					aDownloader.setVerifierList(hashSet);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
	}

}
