/*
 * Stand-in for the native library "eperl" (libeperl.so in the host's flow folder, loaded by
 * FlowManager.loadePerlLibrary), which can't be had. It holds LinkJNI.initNatives and the natives of
 * ePerlJNI that the host calls, and hands the work to the machine's Perl, embedded (libperl):
 * the interpreter lives on ePerlJNI's Perl thread; a byte buffer is run as the Perl text it holds;
 * a plug-in's script is compiled into its package and its functions are called through the shell
 * script persistent.pl (ePerl::eval_package, ePerl::call_function) that DefaultPerlPlugin runs first.
 * Java arguments reach Perl as their strings and a function's result comes back as a String.
 */
#include <jni.h>
#include <EXTERN.h>
#include <perl.h>
#include <dlfcn.h>
#include <stdlib.h>
#include <string.h>

static PerlInterpreter *my_perl = NULL;
static char **perl_argv = NULL;
static int perl_argc = 0;

EXTERN_C void boot_DynaLoader(pTHX_ CV *cv);

/* lets scripts load XS modules */
static void xs_init(pTHX)
{
   newXS("DynaLoader::boot_DynaLoader", boot_DynaLoader, __FILE__);
}

/* Perl's error of the last call, printed as the host prints its errors; returns 1 when there was one */
static int perl_error(const char *where)
{
   if (!SvTRUE(ERRSV)) return 0;
   fprintf(stderr, "ERROR ePerl: %s: %s\n", where, SvPV_nolen(ERRSV));
   fflush(stderr);
   return 1;
}

/* ePerlJNI.initPerl(argc, argv): a new interpreter on the command line argv */
static jint initPerl(JNIEnv *env, jobject self, jint argc, jobjectArray argv)
{
   static int sys_init = 0;
   int i;
   perl_argc = argc;
   perl_argv = calloc(argc + 1, sizeof(char *));
   for (i = 0; i < argc; i++)
   {
      jstring s = (jstring)(*env)->GetObjectArrayElement(env, argv, i);
      const char *c = (*env)->GetStringUTFChars(env, s, NULL);
      perl_argv[i] = strdup(c);
      (*env)->ReleaseStringUTFChars(env, s, c);
      (*env)->DeleteLocalRef(env, s);
   }
   if (!sys_init)
   {
      Dl_info info;
      char **envp = NULL;
      PERL_SYS_INIT3(&perl_argc, &perl_argv, &envp);
      sys_init = 1;
      /* the JVM loads libperl for this library only; XS modules take their symbols from it */
      if (dladdr((void *)perl_alloc, &info)) dlopen(info.dli_fname, RTLD_NOW | RTLD_NOLOAD | RTLD_GLOBAL);
   }
   my_perl = perl_alloc();
   perl_construct(my_perl);
   PL_exit_flags |= PERL_EXIT_DESTRUCT_END;
   if (perl_parse(my_perl, xs_init, perl_argc, perl_argv, NULL) != 0) return -1;
   return perl_run(my_perl) == 0 ? 0 : -1;
}

static void exitPerl(JNIEnv *env, jobject self)
{
   int i;
   perl_destruct(my_perl);
   perl_free(my_perl);
   my_perl = NULL;
   for (i = 0; i < perl_argc; i++) free(perl_argv[i]);
   free(perl_argv);
   perl_argv = NULL;
}

static SV *string_sv(JNIEnv *env, jstring s)
{
   const char *c = (*env)->GetStringUTFChars(env, s, NULL);
   SV *sv = newSVpv(c, 0);
   (*env)->ReleaseStringUTFChars(env, s, c);
   return sv;
}

static SV *buffer_sv(JNIEnv *env, jbyteArray buffer)
{
   jsize len = (*env)->GetArrayLength(env, buffer);
   jbyte *b = (*env)->GetByteArrayElements(env, buffer, NULL);
   SV *sv = newSVpvn((const char *)b, len);
   (*env)->ReleaseByteArrayElements(env, buffer, b, JNI_ABORT);
   return sv;
}

/* runs Perl text at the top level */
static void run_text(SV *text)
{
   eval_sv(sv_2mortal(text), G_DISCARD);
   perl_error("script");
}

static void executePerlScript(JNIEnv *env, jobject self, jstring script)
{
   run_text(string_sv(env, script));
}

static void executePerlBuffer(JNIEnv *env, jobject self, jbyteArray buffer)
{
   run_text(buffer_sv(env, buffer));
}

/* compiles a plug-in's script into its package */
static void eval_package(JNIEnv *env, jstring packageName, SV *text)
{
   dSP;
   ENTER;
   SAVETMPS;
   PUSHMARK(SP);
   XPUSHs(sv_2mortal(string_sv(env, packageName)));
   XPUSHs(sv_2mortal(text));
   PUTBACK;
   call_pv("ePerl::eval_package", G_DISCARD | G_EVAL);
   perl_error("plug-in script");
   FREETMPS;
   LEAVE;
}

static void evalPerlScript(JNIEnv *env, jobject self, jstring script, jstring packageName)
{
   eval_package(env, packageName, string_sv(env, script));
}

static void evalPerlBuffer(JNIEnv *env, jobject self, jbyteArray buffer, jstring packageName)
{
   eval_package(env, packageName, buffer_sv(env, buffer));
}

/* functionData: package, function, arguments; calls package::function with the arguments' strings */
static jobject evalPerlFunction(JNIEnv *env, jobject self, jobjectArray functionData)
{
   jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
   jmethodID toString = (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;");
   jsize n = (*env)->GetArrayLength(env, functionData);
   jobject result = NULL;
   jsize i;
   SV *ret;
   dSP;
   ENTER;
   SAVETMPS;
   PUSHMARK(SP);
   for (i = 0; i < n; i++)
   {
      jobject o = (*env)->GetObjectArrayElement(env, functionData, i);
      if (o == NULL)
      {
         XPUSHs(&PL_sv_undef);
         continue;
      }
      jstring s = (jstring)(*env)->CallObjectMethod(env, o, toString);
      XPUSHs(sv_2mortal(string_sv(env, s)));
      (*env)->DeleteLocalRef(env, s);
      (*env)->DeleteLocalRef(env, o);
   }
   PUTBACK;
   call_pv("ePerl::call_function", G_SCALAR | G_EVAL);
   SPAGAIN;
   ret = POPs;
   if (SvTRUE(ERRSV))
   {
      (*env)->ThrowNew(env, (*env)->FindClass(env, "altera/ipbu/flowbase/exceptions/PerlScriptException"), SvPV_nolen(ERRSV));
   }
   else if (SvOK(ret))
   {
      result = (*env)->NewStringUTF(env, SvPV_nolen(ret));
   }
   PUTBACK;
   FREETMPS;
   LEAVE;
   return result;
}

static JNINativeMethod perlNatives[] = {
   {"initPerl", "(I[Ljava/lang/String;)I", (void *)initPerl},
   {"exitPerl", "()V", (void *)exitPerl},
   {"executePerlScript", "(Ljava/lang/String;)V", (void *)executePerlScript},
   {"executePerlBuffer", "([B)V", (void *)executePerlBuffer},
   {"evalPerlScript", "(Ljava/lang/String;Ljava/lang/String;)V", (void *)evalPerlScript},
   {"evalPerlBuffer", "([BLjava/lang/String;)V", (void *)evalPerlBuffer},
   {"evalPerlFunction", "([Ljava/lang/Object;)Ljava/lang/Object;", (void *)evalPerlFunction},
};

/*
 * LinkJNI.initNatives(loader, classname): registers ePerlJNI's natives on the class the loader finds
 * under classname ("a/b/C"); for any other class (eLicense) it registers none. 0 when linked.
 */
JNIEXPORT jint JNICALL Java_altera_ipbu_flowbase_LinkJNI_initNatives(JNIEnv *env, jclass linkJNI, jobject loader, jstring classname)
{
   const char *c = (*env)->GetStringUTFChars(env, classname, NULL);
   int isPerl = strcmp(c, "altera/ipbu/flowbase/perl/ePerlJNI") == 0;
   char *name = strdup(c);
   char *p;
   jclass cls;
   (*env)->ReleaseStringUTFChars(env, classname, c);
   for (p = name; *p; p++) if (*p == '/') *p = '.';
   jstring dotted = (*env)->NewStringUTF(env, name);
   free(name);
   jmethodID loadClass = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, loader), "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
   cls = (jclass)(*env)->CallObjectMethod(env, loader, loadClass, dotted);
   if ((*env)->ExceptionCheck(env))
   {
      (*env)->ExceptionClear(env);
      return -1;
   }
   if (!isPerl) return 0;
   return (*env)->RegisterNatives(env, cls, perlNatives, sizeof(perlNatives) / sizeof(perlNatives[0]));
}
